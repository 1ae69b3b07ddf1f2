package com.pritarel.edraw.commons.base;

import android.content.Context;

import com.pritarel.edraw.util.AppUtils;

/**
 * Pictures received from the board that are added to the pictures or notes.
 */
public class PicNoteHelper {

    /**
     * @return {first-show flag, selected model code}, see AppPrefs.getPtSelectSettings.
     */
    public static int[] getDeviceCodes(Context context) {
        return AppPrefs.getPtSelectSettings(context);
    }

    /**
     * Stores the picture info (size, stroke record and pressure maximum) under the image path, as
     * the pictures list reads it back.
     */
    public static void addPicNote(BaseActivity activity, String title, int width, int height, String recordPath, String imagePath, int pressureMax) {
        AppPrefs.savePicInfo(activity, AppUtils.getDeviceInfo(), width, height, recordPath, imagePath, pressureMax);
    }
}
