/*
 * Static bitmap helpers for an Android app: decoding images from files with EXIF rotation and
 * scaling, saving bitmaps to cache, app files or the DCIM gallery, and turning bitmaps or files
 * into printer byte packets. Gallery saving runs saveBitmapToGallery, which on Android Q and later
 * tries insertBitmapToMediaStore first and otherwise writes the file through saveBitmapToFile,
 * which then asks the media scanner to index it. toPrinterRaster dithers a bitmap to the
 * two-colour palette using nearestPaletteColor and applyErrorToPixel, then packs every 8 pixels
 * into one byte of row packets. The dither strength is the static errorScale, which
 * toPrinterRaster sets on each call before applyErrorToPixel reads it, so all calls share that
 * value. encodeRasterPackets separately splits raw file bytes into numbered packets that each
 * carry a checksum.
 */
package com.pritarel.edraw.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pritarel.edraw.ui.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import com.pritarel.edraw.util.Logger;

public class ImageUtils {
    private static final int MAX_SIZE = 2048;
    /**
     * Largest texture edge in pixels, set once when the class loads. The static block keeps the
     * larger of the GL-reported limit and MAX_SIZE, so it is never below 2048.
     */
    private static int maxTextureSize = 0;

    /**
     * Two-colour dither palette, white first then black. Because nearestPaletteColor only replaces
     * its pick on a strictly smaller distance, a colour equally far from both entries maps to
     * white.
     */
    private static int[] palette = {0xffffffff, 0xff000000};
    /**
     * Multiplier on each diffused error share in applyErrorToPixel. toPrinterRaster overwrites it
     * with 0 or 0.969 on every call, so the initial value only applies to calls made before the
     * first toPrinterRaster.
     */
    private static double errorScale = 1.02255;

    static {
        // glGetIntegerv writes its result into the one-element array; the array starts at 0, so if
        // nothing is written the Math.max below falls back to MAX_SIZE.
        int[] maxTextureSizeArr = new int[1];
        GLES10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArr, 0);
        maxTextureSize = Math.max(maxTextureSizeArr[0], MAX_SIZE);
    }

    /**
     * Turns a URI into a file path. A URI with no scheme or the file scheme gives its path
     * component. A content URI gets a MediaStore lookup. Any other scheme gives null.
     */
    @SuppressLint("Range")
    private static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Looks up the image row whose _ID equals the URI's last path segment. If no row
            // matches, data stays null.
            Cursor cursor = AppContext.getInstance().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    MediaStore.Images.ImageColumns._ID + "=?",
                    new String[]{uri.getLastPathSegment()}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The projection holds only the DATA column, so on Q and later
                    // getDataColumnIndex finds no RELATIVE_PATH column and resolves to DATA.
                    int index = getDataColumnIndex(cursor);

                    if (index > -1) {
                        data = cursor.getString(index);
                        if (TextUtils.isEmpty(data) || data.endsWith("/")) {
                            index = getDataColumnIndex(cursor);
                            if (index > -1) {
                                data = cursor.getString(index);
                            }
                        }
                    }
                }
                cursor.close();
            }
            return data;
        }
        return data;
    }

    /**
     * Returns null for a null or recycled input and the same instance for rotation 0. Otherwise it
     * returns a new filtered bitmap rotated about the origin, with its size recomputed by
     * createBitmap, so 90 or 270 swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (null == bitmap || bitmap.isRecycled()) {
            return null;
        }
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself, so the source is recycled only when a
        // distinct bitmap came back. After a real rotation the caller must not use the bitmap it
        // passed in.
        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * 读取文件头判断是否是jpg文件
     */
    public static boolean isJpegFile(String filePath) {
        // Matches the first two bytes 0xFF then 0xD8, which readShortLittleEndian combines into
        // 0xd8ff. A file shorter than two bytes leaves zeros in header and gives false. A missing
        // or unreadable file throws inside the try and also gives false.
        try {
            FileInputStream fis = new FileInputStream(filePath);
            DataInputStream dataIn = new DataInputStream(fis);
            byte[] header = new byte[2];
            dataIn.read(header, 0, 2);
            dataIn.close();
            fis.close();
            int check = readShortLittleEndian(header);
            return check == 0xd8ff;
        } catch (Exception e) {
            return false;
        }
    }


    public static Bitmap decodeBitmap(String filename, int textWidth, boolean isHasWhite) {
        // Delegates entirely to decodeScaledToWidth, so the result is the file scaled to textWidth
        // with its aspect ratio kept, or null.
        return decodeScaledToWidth(filename, textWidth);
    }

    /**
     * Adds a weighted share of the quantization error to each channel of one neighbouring pixel
     * during the dither in toPrinterRaster. position selects the weight in sixteenths: 0 is the
     * right neighbour (7), 1 below-left (3), 2 below (5), 3 below-right (1). The value 4 gives 2,
     * and any other value gives 0. Each share is then multiplied by the shared errorScale.
     * Color.rgb makes the result fully opaque.
     */
    private static int applyErrorToPixel(int pixel, int errR, int errG, int errB, int position) {
        int coefficient;
        // Worked example with errorScale 0.969 and position 0. An errR of 100 gives 700 >> 4 = 43,
        // then 43 × 0.969 = 41.67, truncated to 41. An errR of -100 gives -700 >> 4 = -44, because
        // the shift rounds toward negative infinity, then -42.64, truncated to -42.
        switch (position) {
            case 0:
                coefficient = 7;
                break;
            case 1:
                coefficient = 3;
                break;
            case 2:
                coefficient = 5;
                break;
            case 3:
                coefficient = 1;
                break;
            case 4:
                coefficient = 2;
                break;
            default:
                coefficient = 0;
                break;
        }
        // 每个通道使用各自的误差
        return Color.rgb(clampColor(Color.red(pixel), (int) (((errR * coefficient) >> 4) * errorScale)),
                clampColor(Color.green(pixel), (int) (((errG * coefficient) >> 4) * errorScale)),
                clampColor(Color.blue(pixel), (int) (((errB * coefficient) >> 4) * errorScale)));
    }


    /**
     * Clamps the sum into the 0..255 channel range, for example 250 + 10 gives 255 and 5 - 20
     * gives 0.
     */
    private static int clampColor(int color, int error) {
        if ((color + error) < 0) {
            return 0;
        }
        if ((color + error) > 255) {
            return 255;
        }
        return color + error;
    }

    @SuppressLint("NewApi")
    public static byte[] readFileBytes(File file) {
        RandomAccessFile f = null;
        byte[] data = null;
        try {
            f = new RandomAccessFile(file, "r");
            data = new byte[(int) f.length()];
            f.readFully(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(f);
        }
        return data;
    }


    public static String saveBitmapToCache(Context context,
                                           String name, boolean isPng, Bitmap bitmap) {

        // The file is named name plus .png or .jpeg inside the external cache directory. The path
        // is returned even if writing failed, because saveBitmapToFile only logs its errors.
        File file = new File(context.getExternalCacheDir(), "" + name + (isPng ? ".png" : ".jpeg"));
        FileUtils.getInstance().createFile(file);
        saveBitmapToFile(context, file, bitmap, isPng, true);

        return file.getAbsolutePath();
    }

    public static String saveBitmapToFilesDir(Context context, String dirName,
                                              String name, boolean isPng, Bitmap bitmap) {
        // Same as saveBitmapToCache, but the file goes under the dirName subfolder of the external
        // files directory.
        File file = new File(context.getExternalFilesDir(null), dirName + "/" + name + (isPng ? ".png" : ".jpeg"));
        FileUtils.getInstance().createFile(file);
        saveBitmapToFile(context, file, bitmap, isPng, true);
        return file.getAbsolutePath();
    }

    public static String saveBitmapToGallery(Context context, String filePath, Bitmap bitmap) {
        boolean isPng = true;
        // Only a .jpg, .jpeg or .png suffix is recognised and stripped; PNG is chosen only for
        // .png. Any other name keeps its full text and is saved as PNG. For example, "a.jpeg"
        // becomes "a.jpg" as JPEG, and "a.bmp" becomes "a.bmp.png".
        if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".png")) {
            isPng = filePath.endsWith(".png");
            filePath = filePath.substring(0, filePath.lastIndexOf("."));
        }


        File file = null;
        // A path that already contains /eDraw/ is used as given. Any other name is appended
        // directly to FileUtils.getAppDcimPath().
        if (filePath.contains("/eDraw/")) {
            file = new File(filePath + (isPng ? ".png" : ".jpg"));
        } else {
            file = new File(FileUtils.getAppDcimPath() + filePath + (isPng ? ".png" : ".jpg"));
        }
        // On Q and later the MediaStore route is tried first. An empty or null result falls
        // through to creating the file and writing it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final String fileResultPath = insertBitmapToMediaStore(file.getName(), bitmap, isPng);
            if (!TextUtils.isEmpty(fileResultPath)) {
                return fileResultPath;
            }
        }
        ensureFileExists(file.getAbsolutePath());
        saveBitmapToFile(context, file, bitmap, isPng, true);
        return file.getAbsolutePath();
    }

    @SuppressLint("NewApi")
    public static String insertBitmapToMediaStore(String fileName, Bitmap bitmap, boolean isPng) {
        try {
            boolean isUpdate = false;
            ContentValues contentValues = new ContentValues();
            Uri uri = null;
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/eDraw");
            }
            // The DATA column is only filled below API 34; on Q and later RELATIVE_PATH decides
            // where the row lives.
            if (Build.VERSION.SDK_INT < 34) {
                contentValues.put(MediaStore.MediaColumns.DATA, FileUtils.getAppDcimPath() + fileName);
            }
            if (isPng) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            } else {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            }
            File imgFile = new File(FileUtils.getAppDcimPath(), fileName);
            // An existing file means a rewrite rather than an insert. The row id comes from
            // FileUtils.queryMediaId. A result of -1 leaves uri null, which sends control to the
            // direct-write branch below.
            if (imgFile.exists()) {
                isUpdate = true;
                long imgId = FileUtils.queryMediaId(fileName);
                if (-1 != imgId) {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgId);
                }
            } else {
                uri = AppContext.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            if (uri != null) {
                // Both formats are compressed at quality 100 straight into the provider's stream.
                // The finally closes the stream even if compress or flush throws.
                OutputStream os = AppContext.getInstance().getContentResolver().openOutputStream(uri);
                if (null != os) {
                    try {
                        if (isPng) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        }
                        os.flush();
                    } finally {
                        os.close();
                    }
                    // For a rewrite, the row's name, path and MIME type are reapplied after the
                    // new bytes are in place.
                    if (isUpdate) {
                        AppContext.getInstance().getContentResolver().update(uri, contentValues, null, null);
                    }
                    // The path comes from getPathFromUri, which queries by the id at the end of
                    // the row URI and may return null. A null here makes saveBitmapToGallery write
                    // the file directly.
                    return getPathFromUri(uri);
                }
                return null;
            } else {
                // Fallback for when neither an existing row id nor a new insert produced a URI.
                File file = new File(FileUtils.getAppDcimPath(), fileName);
                FileUtils.getInstance().createFile(file);
                saveBitmapToFile(AppContext.getInstance(), file, bitmap, isPng, true);
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            // Every failure is logged and becomes null, which saveBitmapToGallery treats the same
            // as an empty result.
            Logger.log(e.toString());
            return null;
        }
    }

    /**
     * 分享图片
     */
    public static void shareImage(Context context, @SuppressWarnings("rawtypes") Class clazz, String imgPath) {
        // The send intent is explicit, aimed at clazz, rather than a chooser. imgPath is parsed as
        // URI text, so a bare file path produces a URI with no scheme.
        Intent intent = new Intent(context, clazz);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = Uri.parse(imgPath);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(intent);
    }

    /**
     * Overwrites file with the compressed bitmap: PNG at quality 100, JPEG at quality 90. A null
     * bitmap is only logged, and the file is left untouched. Open and write errors are logged, not
     * thrown, so callers cannot tell success from failure.
     */
    private static void saveBitmapToFile(Context context, File file, Bitmap bitmap, boolean isPng, boolean isScan) {

        try {
            if (bitmap == null) {
                Logger.log("save---bitmap--->null");
                return;
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                if (isPng) {
                    // Marking the bitmap as having alpha before a PNG encode keeps transparent
                    // areas transparent in the output.
                    bitmap.setHasAlpha(true);
                }

                if (isPng) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                }

                fos.flush();
            } finally {
                fos.close();
            }

            // With isScan set, a media-scanner broadcast for the file's URI asks the system to
            // index the written file.
            if (isScan) {
                ContentValues updateValues = new ContentValues();
                if (Build.VERSION.SDK_INT < 34) {
                    updateValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                }
                if (isPng) {
                    updateValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                } else {
                    updateValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                }
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtils.getFileUri(file)));
            }

        } catch (FileNotFoundException e) {
            Logger.log("FileNotFoundException-->" + e.toString());
        } catch (IOException e) {
            Logger.log("IOException-->" + e.toString());
        }
    }

    /**
     * Produces a new ARGB_8888 bitmap where each pixel is black or white depending on its luma
     * against threshold. The input is only read, never changed.
     */
    public static Bitmap toBinarizedBitmap(Bitmap bitmap, int threshold, boolean isHasAlpha) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] targetPixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height; i++) { // 从左到右，从上到下
            for (int j = 0; j < width; j++) {
                int pixelColor = pixels[(i * width) + j];
                // Without isHasAlpha, a fully transparent pixel is treated as white, and any white
                // result is turned into 0, which is transparent black. The output then keeps only
                // the dark strokes on a clear background.
                if (Color.alpha(pixelColor)==0 && !isHasAlpha) {
                    pixelColor = 0xffffffff;
                }
                // A pixel whose value is exactly 0 skips the conversion, so its slot in
                // targetPixels stays at the array default of 0.
                if (pixelColor != 0) {
                    // Luma uses the weights 0.299, 0.587 and 0.114. For example, pure red gives
                    // 76, which becomes black for a threshold of 128. The input alpha does not
                    // affect the grey value, and the result is opaque.
                    int grayScale =
                            (int) (Color.red(pixelColor) * 0.299 + Color.green(pixelColor) * 0.587 +
                                    Color.blue(pixelColor) * 0.114);
                    if (grayScale < threshold) {
                        grayScale = 0;
                    } else {
                        grayScale = 255;
                    }
                    pixelColor = Color.rgb(grayScale, grayScale, grayScale);
                    if (pixelColor ==0xffffffff && !isHasAlpha) {
                        pixelColor = 0;
                    }
                targetPixels[(i * width) + j] = pixelColor;//新建图片

                }
            }
        }
        // Mutable, so the eraser rubs into this bitmap itself.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(targetPixels, 0, width, 0, 0, width, height);
        return result;

    }

    /**
     * 二进制转十进制
     */
    private static int binaryStringToInt(String binaryString) {
        // Parses base-2 text, for example "10100000" gives 160. toPrinterRaster always passes
        // exactly 8 digits, so the value is at most 255 and fits one byte after masking.
        BigInteger bint = new BigInteger(binaryString, 2);
        return Integer.parseInt(bint.toString());
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        // Encodes the bitmap losslessly into an in-memory PNG; the quality argument has no effect
        // for PNG.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    private static int readShortLittleEndian(byte[] b) {
        int firstByte = 0;

        // b[0] becomes the low byte and b[1] the high byte. Masking removes Java's sign extension,
        // so the bytes 0xFF, 0xD8 give 0xD8FF rather than a negative value.
        firstByte = (0x000000FF & (b[0]));
        firstByte |= ((b[1] << 8) & 0x0000FF00);
        int ret = firstByte;
        return ret;
    }

    public static Bitmap downscaleIfLarge(Bitmap bitmap) {
        final int ONE_HUNDERED_MB = 1024 * 1024 * 100;

        // Above 100 MiB of pixel data, each side is halved, which quarters the memory. For
        // example, 8000×4000 ARGB_8888 is 128,000,000 bytes, which exceeds 104,857,600, so the
        // result is 4000×2000. The input is not recycled.
        if (bitmap.getByteCount() > ONE_HUNDERED_MB) {

            return Bitmap.createScaledBitmap(
                    bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        } else {
            return bitmap;
        }
    }

    public static void ensureFileExists(String filePath) {
        // An empty path does nothing. An existing file is left as it is. Otherwise missing parent
        // folders are created and an empty file is made. IO errors are logged only.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Closes the resource if it is non-null and prints any exception instead of throwing it, so it
     * can run in finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is off, so scaling is nearest-neighbour and keeps hard pixel edges. The source
        // is recycled whenever a new bitmap comes back, so callers must drop their reference to
        // it.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, width, height, false);
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap decodeScaledBitmap(String filename, int width, int height) {
        // Decodes with matchMin set, so the subsample is taken from the smaller of the two size
        // ratios and the result stays at least as large as requested on one side.
        return decodeSampledBitmap(filename, width, height, true);
    }

    private static Bitmap decodeSampledBitmap(String filename, int width, int height,
                                              boolean matchMin) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inPurgeable = true;

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(filename, options);
        int rotation = 0;
        rotation = readExifRotation(filename);
        // EXIF rotations of 90 or 270 mean the stored image is sideways, so the target sides are
        // swapped to compare against the unrotated file dimensions.
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }

        if (matchMin) {
            // Example: a 4000×3000 file with a 1000×1000 target gives min(4.0, 3.0) = 3. The
            // decoder rounds this down to a power of two, so it subsamples by 2. A target larger
            // than the file gives 0, which the decoder treats as 1.
            options.inSampleSize =
                    (int) Math.min((float) options.outWidth / width, (float) options.outHeight / height);
        } else {
            options.inSampleSize =
                    (int) Math.max((float) options.outWidth / width, (float) options.outHeight / height);
        }
        options.inJustDecodeBounds = false;

        // If decoding fails this is null, and rotateBitmap passes the null through.
        final Bitmap bitmap = BitmapFactory.decodeFile(filename, options);

        return rotateBitmap(bitmap, rotation);
    }

    public static Bitmap decodeScaledToWidth(String filename, int width) {
        // Rejects an empty name or a non-positive width before decoding anything.
        if (TextUtils.isEmpty(filename) || width <= 0) {
            return null;
        }

        // The whole file is decoded at full resolution first, and scaleBitmap then recycles that
        // full-size bitmap.
        final Bitmap bitmap = BitmapFactory.decodeFile(filename);
        if (bitmap == null || bitmap.getWidth() * bitmap.getHeight() == 0) {
            return null;
        }

        // Integer arithmetic keeps the aspect ratio: 4000×3000 scaled to width 1080 gives 3000 ×
        // 1080 / 4000 = 810. A very wide image such as 5000×2 at width 1000 gives 0, which returns
        // null.
        final int height = bitmap.getHeight() * width / bitmap.getWidth();
        if (height == 0) {
            return null;
        }

        return scaleBitmap(bitmap, width, height);
    }

    public static void deleteImage(Context context, String imagePath) {

        // Removes the MediaStore image row whose DATA equals the path, broadcasts a scan for the
        // path, and then deletes the file if it is a regular file. An empty path does nothing.
        if (!TextUtils.isEmpty(imagePath)) {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri =
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            //根据路径删除图片
            contentResolver.delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{imagePath});

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imagePath);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }

    }

    public static synchronized String formatCurrentTime(String formatString) {
        // A new formatter is built on each call with an English locale, so digits and month names
        // do not depend on the device language.
        SimpleDateFormat formatter = new SimpleDateFormat(formatString, Locale.ENGLISH);
        return formatter.format(new Date());
    }

    /**
     * Returns the palette entry with the smallest squared RGB distance, ignoring alpha. For
     * example, a grey of 128 is 3 × 127² = 48387 from white and 3 × 128² = 49152 from black, so it
     * maps to white.
     */
    private static int nearestPaletteColor(int color) {
        // This starts one above the largest possible distance, 3 × 255², so the first palette
        // entry is always accepted before any comparison decides.
        int minColorDistance = 255 * 255 * 3 + 1;

        byte nearestColor = 0;

        for (byte i = 0; i < palette.length; i++) {
            int distance = ((Color.red(color) & 0xff) - (Color.red(palette[i]) & 0xff))
                    * ((Color.red(color) & 0xff) - (Color.red(palette[i]) & 0xff))
                    + ((Color.green(color) & 0xff) - (Color.green(palette[i]) & 0xff))
                    * ((Color.green(color) & 0xff) - (Color.green(palette[i]) & 0xff))
                    + ((Color.blue(color) & 0xff) - (Color.blue(palette[i]) & 0xff))
                    * ((Color.blue(color) & 0xff) - (Color.blue(palette[i]) & 0xff));

            if (distance < minColorDistance) {
                minColorDistance = distance;
                nearestColor = i;
            }
        }
        return palette[nearestColor];
    }


    public static String generateImageFileName() {
        // The name has one-second resolution, so two calls within the same second give the same
        // name.
        return "IMG_LE_" + formatCurrentTime("yyyyMMdd_HHmmss");
    }

    public static String generateFileName() {
        return generateImageFileName();
    }

    /**
     * Saves like saveBitmapToGallery and returns the saved path.
     */
    public static String saveBitmap(Context context, String filePath, Bitmap bitmap) {
        return saveBitmapToGallery(context, filePath, bitmap);
    }

    /**
     * 从图片的exif信息中获取方向，创建图片
     */
    public static Bitmap loadBitmapWithOrientation(Context context, String path) {
        // Decodes the file scaled to the screen width, then for a JPEG applies its EXIF rotation.
        // A non-JPEG file, or any EXIF read failure, returns the scaled bitmap unrotated.
        int targetWidth = ScreenUtil.getScreenWidth(context);
        Bitmap bitmap = ImageUtils.decodeScaledToWidth(path, targetWidth);
        if (bitmap == null) {
            return null;
        }

        final Matrix matrix = new Matrix();
        if (isJpegFile(path)) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        return Bitmap.createBitmap(
                                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        return Bitmap.createBitmap(
                                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        return Bitmap.createBitmap(
                                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // Orientations other than the three rotations, including mirrored ones,
                    // produce an unrotated copy through the identity matrix.
                    default:
                        return Bitmap.createBitmap(
                                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } catch (Exception e) {
                return bitmap;
            }
        } else {
            return bitmap;
        }
    }

    /**
     * Returns the bitmap it was given, the same instance, without copying or changing it; the same
     * holds for the other noOpFilter methods.
     */
    public static Bitmap noOpFilter(int t, Bitmap bitmap, int u, boolean flag) {
        return bitmap;
    }

    public static Bitmap noOpFilterWithFlags(Bitmap bitmap, int u, boolean grayscale, boolean colorInvert, boolean equalize, boolean normalize) {
        return bitmap;
    }

    /**
     * @param file A file represents a file or a directory
     * @return A simply formatted string which represents the size of target file
     */
    public static String formatFileSize(File file) {
        //== If this file is a file
        if (file.exists() && file.isFile()) {
            // Sizes use binary units with two decimals. 512 bytes gives "512.00BT" and 1536 bytes
            // gives "1.50KB". Because the pattern has no required integer digit, 0 bytes gives
            // ".00BT".
            long size = file.length();
            NumberFormat nf = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.ENGLISH));
            if (size < 1024) {
                return nf.format(size) + "BT";
            } else if (size < 1024 * 1024) {
                double d_size = size / 1024.0;
                return nf.format(d_size) + "KB";
            } else if (size < 1024 * 1024 * 1024) {
                double d_size = size / (1024.0 * 1024.0);
                return nf.format(d_size) + "MB";
            } else {
                double d_size = size / (1024.0 * 1024.0 * 1024.0);
                return nf.format(d_size) + "GB";
            }
        }
        //== If this file is a directory, return an empty string
        else if (file.exists() && file.isDirectory()) {
            return "";
        }
        //== If this string represents other information, return a string "0BT"
        else {
            return "0BT";
        }

    }

    public static Bitmap noOpFilterIndexed(int index, Bitmap bitmap) {
        return bitmap;
    }

    public static Bitmap noOpFilterLevel(int t, Bitmap bitmap, int u, boolean flag) {
        return bitmap;
    }

    /**
     * Maps the EXIF orientation of a JPEG to 0, 90, 180 or 270 degrees. Non-JPEG files, missing
     * tags, mirrored orientations and read errors all give 0.
     */
    public static int readExifRotation(String filename) {

        int rotation = 0;

        ExifInterface exif;
        try {
            if (!isJpegFile(filename)) {
                return 0;
            }
            exif = new ExifInterface(filename);
            int result =
                    exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }

        } catch (Exception e) {

        }

        return rotation;
    }

    /**
     * 获取分享过来的图片
     */
    public static Bitmap getSharedImage(Activity cnx) {

        // Reads an image shared to this activity through a send intent with an image MIME type.
        // Any other intent, a missing stream extra, or an open failure gives null.
        Intent intent = cnx.getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            Bitmap bitmap = null;
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                InputStream fis = null;
                try {
                    // A stream URI with no scheme is treated as a raw file path. Any other URI is
                    // opened through the content resolver.
                    fis = uri.getScheme() == null
                            ? new FileInputStream(new File(uri.toString()))
                            : cnx.getContentResolver().openInputStream(uri);
                    // decodeStream returns null for data it cannot decode, and that null is
                    // returned. The finally still closes the stream after the return value is
                    // fixed.
                    bitmap = BitmapFactory.decodeStream(fis);
                    return bitmap;
                } catch (FileNotFoundException | SecurityException e) {
                } finally {
                    closeQuietly(fis);
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the path column of a media cursor, or -1 if the cursor is null or lacks
     * the column. On Q and later it prefers RELATIVE_PATH and falls back to DATA.
     */
    public static int getDataColumnIndex(Cursor cursor) {
        if (cursor == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH);
            if (column_index == -1) {
                column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            }
            return column_index;
        } else {
            return cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        }
    }

    public static byte[][] toRasterPackets(File file, int densityBytes) {
        // Reads the whole file and packetises it. A read failure returns null instead of packets.
        byte[] data = readFileBytes(file);
        if (data == null) {
            return null;
        }
        return encodeRasterPackets(data, densityBytes);
    }

    /**
     * Splits data into fixed-size packets. Byte 0 is 129. Bytes 1 to 4 are the packet index,
     * big-endian. Byte 5 is the payload length. The payload follows, then one checksum byte. Any
     * remaining bytes of the last packet stay 0.
     */
    public static byte[][] encodeRasterPackets(byte[] data, int densityBytes) {
        int width = 1;

        // The payload multiplier is 2 for 384, 10 for 96, and 1 for any other density.
        switch (densityBytes) {
            case 384:
                width = 2;
                break;
            case 96:
                width = 10;
                break;
        }

        // For 384 this is 384 / 8 × 2 = 96 payload bytes, and each packet is 96 + 7 = 103 bytes
        // long. A densityBytes below 8 makes this 0, and the division that follows throws
        // ArithmeticException.
        int densityByteCount = densityBytes / 8 * width;
        int packetDataLength = densityByteCount + 7;
        // Integer division rounded up. For example, 200 bytes at density 384 gives 2 full packets
        // plus a remainder, so 3 packets, and the last one carries 8 bytes.
        int packetCount = data.length / densityByteCount;
        if (data.length % densityByteCount != 0) packetCount++;
        byte[][] result = new byte[packetCount][packetDataLength];
        int position = 0;
        for (int i = 0; i < packetCount; i++) {
            int size = Math.min(data.length - position, densityByteCount);
            result[i][0] = (byte) 129;
            // Formatting the index as 8 hex digits and parsing it in pairs yields its four bytes
            // from most to least significant; index 300 gives 00 00 01 2C.
            String numString = String.format("%08x", i);
            result[i][1] = (byte) (Integer.parseInt(numString.substring(0, 2), 16) & 0xFF);
            result[i][2] = (byte) (Integer.parseInt(numString.substring(2, 4), 16) & 0xFF);
            result[i][3] = (byte) (Integer.parseInt(numString.substring(4, 6), 16) & 0xFF);
            result[i][4] = (byte) (Integer.parseInt(numString.substring(6, 8), 16) & 0xFF);
            result[i][5] = (byte) (size & 0xFF);
            int sum = 0;
            for (int j = 0; j < size; j++) {
                // The sum adds signed byte values, but only its low 8 bits are kept below. That
                // equals the unsigned byte sum modulo 256.
                sum += data[position];
                result[i][j + 6] = data[position];
                position++;
            }
            // The checksum sits directly after the payload, so in a short last packet it comes
            // before the zero padding.
            result[i][size + 6] = (byte) sum;
        }
        return result;
    }


    /**
     * get printer bitmap bytes
     */
    public static byte[][] toPrinterRaster(boolean isOverLollipop, Bitmap bitmap, int bottomMargin, boolean isTear) {
        // Converts the bitmap to printer row packets. bottomMargin blank rows are added below the
        // image. Each packet holds m pixel rows at b = width / 8 bytes each, after a 4-byte
        // header. Pixels are Floyd–Steinberg dithered to black and white, and a set bit means
        // black. The dithered result is also written back into the bitmap's pixels.
        if (null == bitmap) {
            return null;
        }
        // Only an immutable input is copied. A mutable input is dithered in place, so the caller's
        // own bitmap ends up black and white.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(bitmap.getConfig(), true);// 不可变位图调用 setPixels 会抛出 IllegalStateException
        }
        int m = 1;
        int b = 1;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight() + bottomMargin;
        // On this path m is 4 for width 96 and 1 for every other width. On the other path m comes
        // from a width table, and any width not in the table stays at 1.
        if (isOverLollipop || Build.VERSION.SDK_INT >= 29) {
            if (width == 96) {
                m = 4;
            }
            b = width / 8;
        } else {
            if (width == 96) {
                m = 2;
            } else if (width == 384) {
                m = 4;
            } else if (width == 576) {
                m = 3;
            } else if (width == 1280) {
                m = 1;
            }
            b = width / 8;
        }
        // Packet length is b × m + 4 bytes, and the packet count is the height divided by m,
        // rounded up. Example on the table path: width 384 and height 10 give m = 4, b = 48,
        // 196-byte packets, and 3 packets starting at rows 0, 4 and 8.
        int nH = b * m + 4;
        int nL = 0;
        if (height % m == 0) {
            nL = height / m;
        } else {
            nL = height / m + 1;
        }
        StringBuffer buffer = new StringBuffer();
        // Only the original image rows are read from the bitmap; the margin rows exist only in the
        // output.
        int bodyHeight = height - bottomMargin;
        int[] pixels = new int[width * bodyHeight];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bodyHeight);
        byte[][] result = new byte[nL][nH];
        final int bodyStripOffset = 4;
        int pos = bodyStripOffset;
        // isTear sets every diffused error share to 0, so each pixel is just snapped to the
        // nearest palette colour. Otherwise the error shares are scaled by 0.969.
        if (isTear) {
            errorScale = 0;
        } else {
            errorScale = 0.969;
        }
        int errR = 0, errG = 0, errB = 0, caledPixel = 0, pixel = -1, coverRow = 0;

        //== O(width * height)
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {

                // pixel keeps the value after earlier error diffusion but before quantization,
                // which is needed below for the error. The array slot is overwritten with the
                // palette colour.
                if (row < bodyHeight) {
                    pixel = pixels[row * width + col];
                    caledPixel = pixels[row * width + col] = nearestPaletteColor(pixels[row * width + col]);
                } else {
                    // Margin rows below the image are emitted as white, and no error is spread
                    // from them.
                    caledPixel = -1;
                }

                // White, 0xffffffff, equals -1 as an int, so only white gives a 0 bit. The other
                // palette entry, black, gives a 1 bit.
                if (caledPixel == -1)    //== white
                    buffer.append('0');
                else
                    buffer.append('1');

                // Every 8 bits form one byte, most significant pixel first. This lines up with
                // rows when the width is a multiple of 8.
                if (buffer.length() == 8) {
                    if (result[row / m][0] == 0) {
                        // The first completed byte of a packet's first row writes that packet's
                        // header once, and the zero check keeps later bytes from rewriting it.
                        if (row % m == 0 || (height - row) < m) {
                            // Row number of the packet's first row, written as low byte then high
                            // byte. For example, row 300 (hex 012c) is written as 0x2C, 0x01.
                            String numString = String.format("%04x", row);
                            byte nL1 = (byte) (Integer.parseInt(
                                    numString.substring(2, 4), 16) & 0xFF);
                            byte nL2 = (byte) (Integer.parseInt(
                                    numString.substring(0, 2), 16) & 0xFF);
                            result[row / m][0] = 3;
                            result[row / m][1] = nL1;
                            result[row / m][2] = nL2;
                            // Byte 3 holds the number of rows this packet carries: m, or fewer in
                            // the last packet. In the width-384, height-10 example the three
                            // packets carry 4, 4 and 2 rows.
                            coverRow = (height - row);
                            result[row / m][3] = coverRow > m ? (byte) m : (byte) coverRow;
                        }
                    }
                    result[row / m][pos] =
                            (byte) (binaryStringToInt(buffer.substring(0, buffer.length())) & 0xFF);
                    pos++;
                    // After m rows of b bytes, pos returns to the first body byte, just as row / m
                    // advances to the next packet.
                    if (pos == nH) {
                        pos = bodyStripOffset;
                    }
                    buffer.setLength(0);
                }
                //== 处理像素与目标值之间的误差值
                if (row < bodyHeight) {
                    // The error is the pre-quantization value minus the chosen palette colour for
                    // each channel. For example, a grey of 100 snapped to black gives +100, and a
                    // grey of 200 snapped to white gives -55.
                    errR = Color.red(pixel) - Color.red(caledPixel);
                    errG = Color.green(pixel) - Color.green(caledPixel);
                    errB = Color.blue(pixel) - Color.blue(caledPixel);
                    int values = 0;

                    // The error is spread to the right, below-left, below and below-right
                    // neighbours, in that order of positions. The bounds checks stop it at the
                    // image edges and keep it out of the margin rows.
                    if ((col + 1) < width) {
                        values = width * row + col + 1;
                        pixels[values] = applyErrorToPixel(pixels[values], errR, errG, errB, 0);
                    }
                    if ((row + 1) < bodyHeight) {
                        if ((col - 1) >= 0) {
                            values = width * (row + 1) + col - 1;
                            pixels[values] = applyErrorToPixel(pixels[values], errR, errG, errB, 1);
                        }
                        values = width * (row + 1) + col;
                        pixels[values] = applyErrorToPixel(pixels[values], errR, errG, errB, 2);
                        if ((col + 1) < width) {
                            values = width * (row + 1) + col + 1;
                            pixels[values] = applyErrorToPixel(pixels[values], errR, errG, errB, 3);
                        }
                    }
                }
            }
        }
        // 刷新像素值
        bitmap.setPixels(pixels, 0, width, 0, 0, width, bodyHeight);

        System.gc();

        return result;
    }
}
