/*
 * Stores and reads the app's settings, bound-device lists and per-picture drawing records through
 * Android SharedPreferences, with every method static and taking a Context. Device lists go to one
 * of two preference files chosen by isPrinter, but both files use the same inner key. savePicInfo
 * keeps each picture in a file named after the picture, with slashes turned into dots.
 * savePicInfoForName writes to a caller-chosen file and tags it with the picture name, which
 * getPicInfoForName checks before returning the record. Getters return fixed defaults when a key
 * is absent. Some values are written together so their getter can read them as a unit, such as
 * consent with the app version code.
 */
package com.pritarel.edraw.commons.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

/**
 * Static accessors over SharedPreferences. Most settings live in the private file named by
 * USER_INFO_PREFS. Bound-device lists and per-picture records each use a preference file named by
 * a key or a picture name. Every write except the delete in savePicInfo uses apply(), which
 * returns before the data reaches disk.
 */
public class AppPrefs {

    public static final String SEPARATOR_AT = "@";

    public static final String PRINTER_CAMERA_SET_KEY = "con.vson.lexie.PRINTER_CAMERA_SET";
    public static final String AGREE_DECLARATION_TERMS_KEY = "agree_declaration_terms";
    public static final String AGREE_DECLARATION_LAST_VERSION_KEY = "sp_agree_declaration_terms_last_version";
    public static final String DISAGREE_PERMISSION_KEY = "sp_disagree_permission";

    public static final String LAST_START_URL_KEY = "edraw_last_start_url";
    public static final String LAST_START_TIME_KEY = "edraw_last_start_time";
    public static final String LAST_START_TAOBAO_URL_KEY = "edraw_last_start_taobao_url";

    /**
     * The PIC_* keys live inside each picture's own preference file, not in USER_INFO_PREFS, so
     * every picture file holds the same key set.
     */
    public static final String PIC_WIDTH_KEY = "edraw_PIC_W";
    public static final String PIC_HEIGHT_KEY = "edraw_PIC_H";
    public static final String PIC_PM_KEY = "edraw_PIC_PM";
    public static final String PIC_INFO_KEY = "edraw_PIC_I";
    public static final String PIC_PATH_KEY = "edraw_PIC_E";
    /**
     * Holds the slash-normalized picture name. getPicInfoForName compares it with the requested
     * name to tell whether the record in a shared pathnode file belongs to that picture.
     */
    public static final String PIC_NAME_KEY = "PIC_NAME";

    public static final String DRAW_CACHE_BT_FILE_KEY = "edraw_DRAW_CACHE_BT_FILE";
    public static final String DRAW_CACHE_FLIP_DRAW_FILE_KEY = "edraw_DRAW_CACHE_FLIP_DRAW_FILE";
    public static final String DRAW_CACHE_NEW_CANVAS_FILE_KEY = "edraw_DRAW_CACHE_NEW_CANVAS_FILE";

    public static final String ADD_NOTE_CACHE_BT_FILE_KEY = "ADD_NOTE_CACHE_BT_FILE";



    /**
     * The shared settings file. clearUserInfo empties it, which resets every setting here at once,
     * including consent, pen size and the PT settings.
     */
    private static final String USER_INFO_PREFS = "edraw_user_info";

    private static final String BT_DRAW_PRESSURE_TYPE_KEY = "edraw_bt_draw_pressure_type";
    private static final String SHOW_BT_CONNECT_CANVAS_HINT_KEY = "edraw_show_bt_connect_canvas_hint";

    private static final String PT_DEFAULT_HEIGHT_KEY = "key_pt_default_height";
    private static final String PT_DEFAULT_HEIGHT_ENABLE_KEY = "key_pt_default_height_enable";

    public static final String FIRST_SHOW_PT_SELECT_KEY = "sp_first_show_pt_select";
    public static final String PT_SELECT_TYPE_KEY = "sp_pt_select_type";

    public static final String DRAW_PEN_SIZE_KEY = "con.vson.edraw.DRAW_PEN_SIZE";

    public static final String BOUND_DEVICE_NAME_KEY = "KEY_BOUND_DEVICE_NAME";
    public static final String BOUND_DEVICE_ADDRESS_KEY = "KEY_BOUND_DEVICE_ADDRESS";

    /**
     * This string is both the file name for the non-printer list and the key under which both
     * lists are stored. BOUND_DEVICE_INFO_LIST_DEFAULT_KEY holds the same string.
     */
    public static final String BOUND_DEVICE_INFO_LIST_KEY = "BOUND_DEVICE_INFO_LIST";
    public static final String BOUND_DEVICE_INFO_LIST_PRINTER_KEY = "BOUND_DEVICE_INFO_LIST_PRINTER";
    public static final String BOUND_DEVICE_INFO_LIST_DEFAULT_KEY = "BOUND_DEVICE_INFO_LIST";

    /**
     * Set no permission
     */
    public static void setDisagreePermission(Context context, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        edit.putBoolean(DISAGREE_PERMISSION_KEY, value);
        edit.apply();
    }

    /**
     * Clears all user info
     */
    public static void clearUserInfo(Context context) {

        // Only this method checks for a null context; the others here call it directly.
        if (context == null) {
            return;
        }

        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        // clear() removes every key in the file. Afterwards isDeclarationAgreed reads version 0
        // and false, so consent is asked for again.
        edit.clear();
        edit.apply();

    }

    @Deprecated
    public static List<String> getBoundDeviceList(Context context, boolean isPrinter) {
        // Starts empty and is returned as it stands on any failure, so callers get an empty list
        // rather than null.
        List<String> result = new ArrayList<>();
        List<String> arr;
        // addAll is the last step, so an exception from the file lookup or from parsing leaves
        // result empty.
        try {
            String var = isPrinter ? AppPrefs.BOUND_DEVICE_INFO_LIST_PRINTER_KEY : AppPrefs.BOUND_DEVICE_INFO_LIST_KEY;
            SharedPreferences prefs = context.getSharedPreferences(var, MODE_PRIVATE);
            // The key is the same for both files; isPrinter only changes which file is opened,
            // matching setBoundDeviceList.
            String devices = prefs.getString(AppPrefs.BOUND_DEVICE_INFO_LIST_KEY, "");
            if (!TextUtils.isEmpty(devices)) {
                // fastjson parses the stored JSON array into strings; a string that is not a JSON
                // array of strings throws and ends in the catch below.
                arr = JSON.parseArray(devices, String.class);
                if (arr != null && !arr.isEmpty()) {
                    result.addAll(arr);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    public static boolean isBtConnectCanvasHintShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO_PREFS, MODE_PRIVATE);
        // Reads true until setBtConnectCanvasHintShown stores a value.
        return prefs.getBoolean(SHOW_BT_CONNECT_CANVAS_HINT_KEY, true);
    }

    public static void setBtConnectCanvasHintShown(Context context, boolean shown) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFS, MODE_PRIVATE).edit();
        editor.putBoolean(SHOW_BT_CONNECT_CANVAS_HINT_KEY, shown);
        editor.apply();
    }

    public static int getBtDrawPressureType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO_PREFS, MODE_PRIVATE);
        // Reads 3 when no type has been saved.
        return prefs.getInt(BT_DRAW_PRESSURE_TYPE_KEY, 3);
    }

    public static void setBtDrawPressureType(Context context, int type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREFS, MODE_PRIVATE).edit();
        editor.putInt(BT_DRAW_PRESSURE_TYPE_KEY, type);
        editor.apply();
    }

    public static void setPrinterCameraSet(Context context, boolean printerCameraSet) {
        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        edit.putBoolean(PRINTER_CAMERA_SET_KEY, printerCameraSet);
        edit.apply();
    }

    public static boolean isPrinterCameraSet(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        // Reads true when nothing has been stored.
        return pref.getBoolean(PRINTER_CAMERA_SET_KEY, true);
    }

    public static void setDeclarationAgreed(Context context, boolean agreed) {
        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        edit.putBoolean(AGREE_DECLARATION_TERMS_KEY, agreed);
        // The current version code is stored with the flag so that isDeclarationAgreed can detect
        // a later app update.
        edit.putInt(AGREE_DECLARATION_LAST_VERSION_KEY, AppUtils.getVersionCode(context));
        edit.apply();
    }

    public static boolean isDeclarationAgreed(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        // Example: consent saved at version code 5, app updated to 6, so 6 > 5 and the result is
        // false until setDeclarationAgreed runs again. On a fresh file lastVersion is 0, so any
        // positive version code returns false. An equal or lower version falls through to the
        // stored flag.
        int version = AppUtils.getVersionCode(context);
        int lastVersion = pref.getInt(AGREE_DECLARATION_LAST_VERSION_KEY, 0);
        if (version > lastVersion) {
            return false;
        }
        return pref.getBoolean(AGREE_DECLARATION_TERMS_KEY, false);
    }

    public static boolean isDisagreePermission(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        return pref.getBoolean(DISAGREE_PERMISSION_KEY, false);
    }

    public static void setBtDefaultSize(Context context, int bt_with_Str, int bt_height_Str) {
        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        // The keys are literal strings, not constants, so getBtDefaultSize must use exactly the
        // same spelling.
        edit.putInt("default_bt_with_str", bt_with_Str);
        edit.putInt("default_bt_height_str", bt_height_Str);
        edit.apply();
    }
    public static int[] getBtDefaultSize(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        // result[0] is the width and result[1] the height. Each falls back to its hex default when
        // never set.
        int[] result = new int[2];
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        result[0] = pref.getInt("default_bt_with_str", 0x2A00);
        result[1] = pref.getInt("default_bt_height_str", 0x4400);
        edit.apply();
        return result;
    }

    public static void setPtDefaultHeight(Context context, boolean enable, float height) {
        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        edit.putFloat(PT_DEFAULT_HEIGHT_KEY, height);
        // The boolean is stored as a float, 1.0 or 0, so getPtDefaultHeightSettings can return
        // both values in one float array.
        edit.putFloat(PT_DEFAULT_HEIGHT_ENABLE_KEY, enable ? 1.0f : 0f);
        edit.apply();
    }

    public static float[] getPtDefaultHeightSettings(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        float[] f = new float[2];
        // f[0] is the enable flag (0 when unset) and f[1] the height (12 when unset); callers test
        // f[0] against 1 or 0.
        f[0] = pref.getFloat(PT_DEFAULT_HEIGHT_ENABLE_KEY, 0);
        f[1] = pref.getFloat(PT_DEFAULT_HEIGHT_KEY, 12);
        return f;
    }

    public static void setPtSelectSettings(Context context, boolean firstShowed, int type) {
        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        // The stored value is inverted: firstShowed true stores 0 and false stores 1. An unset key
        // reads back as 0, the same as firstShowed true.
        edit.putInt(FIRST_SHOW_PT_SELECT_KEY, firstShowed ? 0 : 1);
        edit.putInt(PT_SELECT_TYPE_KEY, type);
        edit.apply();
    }

    public static int[] getPtSelectSettings(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        int val = pref.getInt(FIRST_SHOW_PT_SELECT_KEY, 0);
        // Example: a stored type of 1 and an unset key both yield 9612; any other stored value is
        // returned unchanged.
        int val2 = pref.getInt(PT_SELECT_TYPE_KEY, 9612);
        // type 1 falls back to the default type
        if (1 == val2) {
            val2 = 9612;
        }
        return new int[]{val, val2};
    }

    public static void setDrawPenSize(Context context, int size) {
        SharedPreferences.Editor edit = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE).edit();
        edit.putInt(DRAW_PEN_SIZE_KEY, size);
        edit.apply();
    }

    public static int getDrawPenSize(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        // Reads 2 when no size has been saved.
        return pref.getInt(DRAW_PEN_SIZE_KEY, 2);
    }

    public static String[] getLastStartInfo(Context context) {
        // Holds the URL, time and second URL, each "" when unset; none of the setters in this
        // class writes these keys.
        String[] result = new String[3];
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PREFS, MODE_PRIVATE);
        result[0] = pref.getString(LAST_START_URL_KEY, "");
        result[1] = pref.getString(LAST_START_TIME_KEY, "");
        result[2] = pref.getString(LAST_START_TAOBAO_URL_KEY, "");

        return result;
    }

    public static DrawItem getPicInfo(Context context, String name) {
        // replaceAll takes a regex, but "/" has no special meaning there, so every slash becomes a
        // dot. For example "a/b.png" becomes "a.b.png". This matches savePicInfo and keeps path
        // separators out of the preference file name, which Android rejects.
        if (name.contains("/")) {
            name = name.replaceAll("/", ".");
        }
        // A name with no saved record opens an empty file, so the returned DrawItem is built from
        // the defaults: empty path and info, zero sizes and status DRAW_PRINT_ID. It is never
        // null.
        SharedPreferences pref = context.getSharedPreferences(name, MODE_PRIVATE);
        String picE = pref.getString(PIC_PATH_KEY, "");
        int picW = pref.getInt(PIC_WIDTH_KEY, 0);
        int picH = pref.getInt(PIC_HEIGHT_KEY, 0);
        String picI = pref.getString(PIC_INFO_KEY, "");
        int picStatus = pref.getInt(PIC_PM_KEY, AppConstants.DRAW_PRINT_ID);

        return new DrawItem(picE, picW, picH, 0, picI, name, picStatus);
    }

    public static DrawItem getPicInfoForName(Context context, String pathNode, String fileName) {
        if (fileName.contains("/")) {
            fileName = fileName.replaceAll("/", ".");
        }
        // pathNode is used as the file name without slash replacement; only fileName is normalized
        // before the comparison.
        SharedPreferences pref = context.getSharedPreferences(pathNode, MODE_PRIVATE);
        String hasPic = pref.getString(PIC_NAME_KEY, "");
        // Returns the stored record only when the saved name equals the normalized fileName.
        // Example: the file holds "a.b.png" and fileName is "a/b.png", which normalizes to
        // "a.b.png" and matches. A blanked record (name "") or a different picture yields an empty
        // DrawItem().
        if (hasPic.equals(fileName)) {  //确保名称一样
            String picE = pref.getString(PIC_PATH_KEY, "");
            int picW = pref.getInt(PIC_WIDTH_KEY, 0);
            int picH = pref.getInt(PIC_HEIGHT_KEY, 0);
            String picI = pref.getString(PIC_INFO_KEY, "");
            int picStatus = pref.getInt(PIC_PM_KEY, AppConstants.DRAW_PRINT_ID);

            return new DrawItem(picE, picW, picH, 0, picI, fileName, picStatus);
        } else {
            return new DrawItem();
        }
    }

    public static String getPicName(Context context, String name) {
        // name is used as given, with no slash replacement, so callers must pass the already
        // normalized name that savePicInfo used as the file name.
        SharedPreferences pref = context.getSharedPreferences(name, MODE_PRIVATE);
        return pref.getString(PIC_NAME_KEY, "");
    }

    public static void setBoundDeviceList(Context context, String list, boolean isPrinter) {
        try {
            String var = isPrinter ? BOUND_DEVICE_INFO_LIST_PRINTER_KEY : BOUND_DEVICE_INFO_LIST_KEY;
            SharedPreferences.Editor editor = context.getSharedPreferences(var, MODE_PRIVATE).edit();
            // The list string is stored as given. getBoundDeviceList expects it to be a JSON array
            // of strings and returns an empty list otherwise.
            editor.putString(BOUND_DEVICE_INFO_LIST_KEY, list);
            editor.apply();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    public static void savePicInfo(Context context, String path, int picW, int picH, String picI, String picName, int addOrDelete) {
        // A null or empty name returns without writing anything.
        if (TextUtils.isEmpty(picName)) return;
        if (picName.contains("/")) {
            picName = picName.replaceAll("/", ".");
        }

        //图片删除
        if (TextUtils.isEmpty(picI)) {
            // commit() finishes clearing on disk before the XML file under the app's shared_prefs
            // directory is deleted, so the picture's record and file are both gone when this
            // returns.
            context.getSharedPreferences(picName, MODE_PRIVATE).edit().clear().commit();
            File file1 = new File(context.getApplicationInfo().dataDir, "shared_prefs/" + picName + ".xml");
            FileUtils.getInstance().deleteRecursively(file1);
            return;
        }

        // Otherwise all six keys are overwritten. addOrDelete is stored under PIC_PM_KEY, which
        // the getters return as the picture status.
        SharedPreferences.Editor mPathEditor = context.getSharedPreferences(picName, MODE_PRIVATE).edit();
        mPathEditor.putInt(PIC_WIDTH_KEY, picW);
        mPathEditor.putInt(PIC_HEIGHT_KEY, picH);
        mPathEditor.putInt(PIC_PM_KEY, addOrDelete);
        mPathEditor.putString(PIC_INFO_KEY, picI);
        mPathEditor.putString(PIC_PATH_KEY, path);
        mPathEditor.putString(PIC_NAME_KEY, picName);
        mPathEditor.apply();
    }

    /**
     * Writes into the file named pathnode and replaces whatever record it held. An empty picI
     * blanks the record: its name is emptied, so getPicName offers nothing.
     */
    public static void savePicInfoForName(Context context, String pathnode, String path, int picW, int picH, String picI, String picName, int addOrDelete) {
        if (TextUtils.isEmpty(picName)) return;
        if (picName.contains("/")) {
            picName = picName.replaceAll("/", ".");
        }

        // Unlike savePicInfo, an empty picI still writes every field here and keeps the file;
        // pathnode is not slash-normalized.
        SharedPreferences.Editor mPathEditor = context.getSharedPreferences(pathnode, MODE_PRIVATE).edit();
        mPathEditor.putInt(PIC_WIDTH_KEY, picW);
        mPathEditor.putInt(PIC_WIDTH_KEY, picW);
        mPathEditor.putInt(PIC_HEIGHT_KEY, picH);
        mPathEditor.putInt(PIC_PM_KEY, addOrDelete);
        mPathEditor.putString(PIC_INFO_KEY, picI);
        mPathEditor.putString(PIC_PATH_KEY, path);
        if (TextUtils.isEmpty(picI)) {
            mPathEditor.putString(PIC_NAME_KEY, "");
        } else {
            mPathEditor.putString(PIC_NAME_KEY, picName);
        }
        mPathEditor.apply();
    }



}
