/*
 * Collects static file helpers for an Android app: copying content into the app's external files
 * directory, converting between content Uris, file paths and FileProvider Uris, deleting gallery
 * images, looking up MediaStore ids and formatting byte sizes. A lazily created singleton also
 * exposes instance methods for creating files, making directory chains and deleting trees; these
 * methods keep no state, so the instance only serves as a receiver. Several helpers reach the
 * application through AppContext.getInstance() instead of taking a Context.
 */
package com.pritarel.edraw.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pritarel.edraw.ui.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {

    /**
     * Created on the first getInstance call and held for the life of the process.
     */
    private static FileUtils instance;

    private FileUtils() {
    }

    /**
     * 复制原始图片到应用私有目录
     *
     * @param srcUri    原始图片uri
     * @param dstDir    复制到哪个应用私有目录
     * @param dstName   复制过去的文件的名字
     * @param mContext  上下文
     * @return          复制过去的文件
     */
    public static File copyToAppDir(Uri srcUri, String dstDir, String dstName, Context mContext) {
        File dstFile = mContext.getExternalFilesDir(dstDir);
        if (!dstFile.exists()) {
            dstFile.mkdir();
        }
        File externalCache = new File(dstFile, dstName);
        // The copy is cached by name: if dstName already exists in dstDir, it is returned at once
        // and srcUri is never read.
        if (!externalCache.exists()) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(srcUri, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (parcelFileDescriptor == null) {
                // Only a descriptor that could not be opened yields null; a failed copy below
                // still returns the File object.
                return null;
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(externalCache);
                 FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                // Copies in 1 KB chunks until read returns -1. On an IOException the partial file is
                // deleted, so it is not taken for a copy, here or by a later call.
                byte bBuf[] = new byte[1024];
                int len = -1;
                while (-1 != (len = fileInputStream.read(bBuf))) {
                    fileOutputStream.write(bBuf, 0, len);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                externalCache.delete();
            } finally {
                try {
                    // The descriptor is closed separately because the try-with-resources only
                    // closes the streams built on it.
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return externalCache;
    }

    /**
     * 删除图库多媒体文件
     *
     * @param context   context
     * @param path      图片路径
     */
    public static void deleteImage(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            //从媒体中删除
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Removes the MediaStore row whose DATA column equals path exactly, then broadcasts a
            // scan of the same file so the gallery refreshes, and finally deletes the file itself;
            // a null or empty path does nothing.
            contentResolver.delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{path});
            //发送媒体广播
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri fileUri = Uri.fromFile(file);
            intent.setData(fileUri);
            context.sendBroadcast(intent);

            File cur = new File(path);
            // Only regular files are deleted; a directory path is left in place.
            if (cur.isFile() && cur.exists()) {
                cur.delete();
            }
        }
    }


    /**
     * 根据文件名查询图片的id
     *
     * @param id 文件名
     */
    public static long queryMediaId(String id) {
        String[] selectionArgs = {id};
        String column = MediaStore.Images.Media.DISPLAY_NAME + "=?";
        // Matches on DISPLAY_NAME, so with duplicate names the first row returned wins; -1 means
        // no match or a null cursor.
        Cursor cursor = AppContext.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                (new String[]{MediaStore.Images.Media._ID}), column, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                if (columnId > -1) {
                    // The id is read as an int and widened to long.
                    int uniqueId = cursor.getInt(columnId);
                    cursor.close();
                    return (long) uniqueId;
                }
            }
            cursor.close();
        }
        return -1;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri == null)
            return path;

        String scheme = uri.getScheme();
        // A Uri with no scheme or a file scheme is taken as a plain path; only content Uris are
        // resolved.
        if (scheme == null) {
            return uri.getPath();
        } else if ("file".equals(scheme)) {
            return uri.getPath();
        } else if ("content".equals(scheme)) {
            ContentResolver cr = context.getContentResolver();
            //投影数据
            String[] fileQueryKeyWords = {MediaStore.Images.Media.DATA};
            // First asks the provider for the DATA column; an empty result falls through to the
            // path-pattern guess below.
            Cursor cursor = cr.query(uri, fileQueryKeyWords, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnId = ImageUtils.getDataColumnIndex(cursor);
                    if (columnId > -1) {
                        path = cursor.getString(columnId);
                        if (TextUtils.isEmpty(path) || path.endsWith("/")) {
                            int columnId2 = ImageUtils.getDataColumnIndex(cursor);
                            if (columnId2 > -1) {
                                path = cursor.getString(columnId2);
                            }
                        }
                    }
                }
                cursor.close();
            }
            // The fallback guesses a path from the Uri's own path, whose first segment selects a
            // base directory. Example: /external_files/DCIM/a.jpg becomes
            // external_files@DCIM/a.jpg, so name is DCIM/a.jpg and the result is
            // /storage/emulated/0/DCIM/a.jpg. The path needs at least two segments for index 1 of
            // the split to exist.
            if (TextUtils.isEmpty(path)) {
                String uriPath = uri.getPath();
                if (uriPath != null && uriPath.length() > 0) {
                    String name = uriPath.replaceFirst("/", "");
                    name = name.replaceFirst("/", "@");
                    name = name.split("@")[1];
                    // contains() is checked in order, so a path matching several roots takes the
                    // first branch; an unmatched root leaves path null.
                    if (uriPath.contains("/external_file_path")) {
                        // The package part is the authority without its last dot-separated part:
                        // an authority a.b.fileprovider gives a.b.
                        path = "/storage/emulated/0/Android/data/"
                                .concat(uri.getAuthority().substring(0, uri.getAuthority().lastIndexOf(".")))
                                .concat("/files/")
                                .concat(name);
                    } else if (uriPath.contains("/external_cache_path")) {
                        path = "/storage/emulated/0/Android/data/"
                                .concat(uri.getAuthority().substring(0, uri.getAuthority().lastIndexOf(".")))
                                .concat("/cache/")
                                .concat(name);
                    } else if (uriPath.contains("/external_files")) {
                        path = "/storage/emulated/0/".concat(name);
                    } else if (uriPath.contains("/files-path")) {
                        path = "/data/data/"
                                .concat(uri.getAuthority().substring(0, uri.getAuthority().lastIndexOf(".")))
                                .concat("/files/")
                                .concat(name);
                    } else if (uriPath.contains("/cache-path")) {
                        path = "/data/data/"
                                .concat(uri.getAuthority().substring(0, uri.getAuthority().lastIndexOf(".")))
                                .concat("/cache/")
                                .concat(name);
                    }
                }
            }
        }

        return path;
    }


    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        // The pattern has no digit before the point, so values below one lose the leading zero: 0
        // bytes gives .00BT; 1536 gives 1536/1024 = 1.50KB; 1048576 moves to MB as 1.00MB. English
        // symbols keep the point as the decimal separator in every locale.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.ENGLISH));
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "BT";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    public static Uri getFileUri(File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside the roots
        // configured for this authority; getUriForFile below does the same with the caller's
        // Context and rejects null arguments.
        Uri uri = FileProvider.getUriForFile(AppContext.getInstance().getApplicationContext(),
                "com.pritarel.edraw.fileprovider", file);
        return uri;
    }


    /**
     * Double-checked creation of the single instance under the class lock.
     */
    public static FileUtils getInstance() {
        if (instance == null) {
            synchronized (FileUtils.class) {
                if (instance == null) {
                    instance = new FileUtils();
                }
            }
        }
        return instance;
    }


    public static String getAppDcimPath() {
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Returns the path with a trailing slash and does not create the directory.
        String path = externalStoragePublicDirectory.getAbsolutePath().concat("/eDraw/");
        return path;
    }

    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.pritarel.edraw.fileprovider", file);
        return uri;
    }

    public static boolean fileExists(String filePath) {
        if (filePath == null) {
            return false;
        }
        // Any exception while checking, such as a SecurityException, is reported as false.
        try {
            File file = new File(filePath);
            boolean exists = file.exists();
            if (!exists) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean createFile(File file) {
        try {
            // Missing parents are created first; createNewFile then returns false if the file
            // already exists, and an IOException also yields false.
            if (!file.getParentFile().exists()) {
                makeDir(file.getParentFile());
            }
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 递归删除子项
     */
    public void deleteRecursively(File oldPath) {
        // Children are deleted first because File.delete fails on a non-empty directory; a null
        // listFiles result is treated like an empty directory. A path that is neither file nor
        // directory, such as a missing one, is ignored.
        if (oldPath.isFile()) {
            oldPath.delete();
        } else if (oldPath.isDirectory()) {
            File[] files = oldPath.listFiles();
            if (files == null || files.length == 0) {
                oldPath.delete();
                return;
            }
            for (File file : files) {
                deleteRecursively(file);
            }
            oldPath.delete();
        }
    }


    /**
     * 递归创建文件夹
     *
     * @param dirPath 文件夹路径
     * @return 创建成功返回true，否则返回false
     */
    public boolean makeDir(File dirPath) {
        // 递归创建父目录
        if (!dirPath.getParentFile().exists()) {
            // Recursion climbs to the first existing ancestor, then mkdir runs level by level on
            // the way back down. The result is only that of the last mkdir, so it is false when
            // dirPath already exists.
            makeDir(dirPath.getParentFile());
        }
        return dirPath.mkdir();
    }
}
