/*
 * Builds an AlertDialog whose message lists an image file's name, size, last-modified time, pixel
 * resolution and absolute path, each after a label from string resources. A single OK button
 * dismisses it. The text is put together once in the constructor, so later changes to the file do
 * not show.
 */
package com.pritarel.edraw.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AlertDialog;

import com.pritarel.edraw.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the name, size, date and resolution of an image file.
 */
public class FileInfoDialog extends AlertDialog {

    public FileInfoDialog(Context context, String title, String filePath) {
        super(context);
        setTitle(title);
        setMessage(buildInfo(context, filePath));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> dialog.dismiss());
    }

    private static String buildInfo(Context context, String filePath) {
        // A null path becomes an empty one so that File can still be built; the missing file then
        // shows a last-modified time of 0, the epoch.
        File file = new File(filePath == null ? "" : filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the image header is read, which fills outWidth and
        // outHeight without allocating pixels; that is why the return value of decodeFile is
        // ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified()));
        return context.getString(R.string.file_info_name) + file.getName() + "\n"
                + context.getString(R.string.file_info_size) + ImageUtils.formatFileSize(file) + "\n"
                + context.getString(R.string.file_info_date) + date + "\n"
                + context.getString(R.string.file_info_resolution) + options.outWidth + " x " + options.outHeight + "\n"
                + context.getString(R.string.file_info_path) + file.getAbsolutePath();
    }
}
