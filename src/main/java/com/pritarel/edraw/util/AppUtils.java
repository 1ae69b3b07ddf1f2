/*
 * Static helpers for the app. Locale checks decide which localized document URL to return. A small
 * SharedPreferences store lives under one file name. Device ids are converted to internal model
 * codes, display names and icon resources. There are also package, Bluetooth, location, intent and
 * date utilities. Every language check reads getNormalizedLanguage, which builds on the language
 * code getLanguage2 returns. For devices, parseModelCode turns an id into an internal code that
 * getDisplayModel and getModelIconResId then map to a shown name and a mipmap resource. Apart from
 * that preferences file, the class holds no state.
 */
package com.pritarel.edraw.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.CurrentActivityHolder;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.AppContext;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * File name shared by savePreference, getPreference and removePreference, so all three read
     * and write the same store.
     */
    private static final String PREFS_NAME = "SC_SHARED_PREFERENCE";
    public static final String MODEL_WP9610 = "WP9610";
    public static final String MODEL_WP9612 = "WP9612";

    /**
     * Returns true when either the network or the GPS provider is switched on.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Determine whether a positioning service is turned on
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return networkProvider || gpsProvider;
    }

    /**
     * Because getLanguage2 yields only a language code, zh from any region reaches this check as
     * zh, zh_TW or zh_HK, and each of these returns true.
     */
    public static boolean isChinese(Context context) {
        String language = getNormalizedLanguage(context);
        return "CN".equals(language)
                || "zh_CN".equals(language)
                || language.contains("zh_CN")
                || "zh".equals(language)
                || "zh_CN_#Hans".equals(language)
                || language.contains("zh_TW_#Hans")
                || "zh_TW".equals(language)
                || "zh_tw".equals(language)
                || "zh_HK".equals(language);
    }

    /**
     * Example: a zh-TW locale normalizes to zh_TW, which matches none of these tests, so it
     * returns false, while zh-CN arrives as plain zh and returns true.
     */
    public static boolean isSimplifiedChinese(Context context) {
        String language = getNormalizedLanguage(context);
        return "CN".equals(language)
                || "zh_CN".equals(language)
                || language.contains("zh_CN")
                || "zh".equals(language);
    }

    /**
     * Only the region-tagged forms match here: zh with region TW gives zh_TW and returns true, but
     * plain zh returns false.
     */
    public static boolean isTraditionalChinese(Context context) {
        String language = getNormalizedLanguage(context);
        return language.equals("tw")
                || language.equals("zh_TW")
                || language.equals("zh_tw")
                || language.equals("zh_HK");
    }

    public static boolean isKorean(Context context) {
        String language = getNormalizedLanguage(context);
        return "KR".equals(language)
                || "ko_KR".equals(language)
                || "ko".equals(language);
    }

    public static boolean isJapanese(Context context) {
        String language = getNormalizedLanguage(context);
        return "ja".equals(language)
                || "ja_jp".equals(language);
    }

    public static boolean isFrench(Context context) {
        // A substring test, so any normalized value containing fr matches.
        return getNormalizedLanguage(context).contains("fr");
    }

    public static boolean isEgyptian(Context context) {
        String language = getNormalizedLanguage(context);
        return "EG".equals(language)
                || "ar_EG".equals(language)
                || "ar".equals(language);
    }

    /**
     * Turns tags like zh-CN into zh_CN so both separators match the checks above, and adds the
     * region to Chinese from Taiwan or Hong Kong.
     */
    private static String getNormalizedLanguage(Context context) {
        // Language code only, such as zh or ko, taken from the first configured locale or from the
        // default locale when that is empty.
        String language = getLanguage2(context);
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        // Chinese from Taiwan or Hong Kong is the one case where the region is kept, giving zh_TW
        // or zh_HK, so the simplified and traditional checks can tell it apart from other Chinese.
        if ("zh".equals(language) && ("TW".equals(country) || "HK".equals(country))) {
            return language + "_" + country;
        }
        if (language.contains("-")) {
            return language.replace("-", "_");
        }
        return language;
    }

    public static void removePreference(Context context, String key) {
        try {
            // Same private file as the other preference helpers; commit writes synchronously and
            // blocks until the write is done.
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            // Any exception is caught and dropped, so callers get no sign that the removal failed.
            e.getMessage();
        }
    }

    /**
     * 存储偏好设置
     */
    public static void savePreference(Context context, String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // 存储于内存
            editor.putString(key, value);
            // 同步提交到文件
            editor.commit();
        } catch (Exception e) {
            e.getMessage();
            // On a failed write it falls back to removing the key, so a later getPreference finds
            // nothing under it and returns an empty string.
            removePreference(context, key);
        }
    }

    /**
     * 根据设备编号转换内部代码为现实型号
     */
    public static String getDisplayModel(String modelInInterior) {
        // Null or empty input yields an empty string; codes not listed below are returned
        // unchanged.
        if (TextUtils.isEmpty(modelInInterior)) return "";
        if ("WP96251".equals(modelInInterior)) {
            return "GT1060W".concat(
                    "#APP"
            );
        } else if ("WP96252".equals(modelInInterior)) {
            return "PD-8355WB";
        } else if ("WP96121".equals(modelInInterior)) {
            return "WP9612N";
        } else if ("WP96122".equals(modelInInterior)) {
            return "WP9612C";
        } else if ("WP96181".equals(modelInInterior)) {
            return "WP9618N";
        } else if ("WP96221".equals(modelInInterior)) {
            return "WP9622N";
        } else if ("WP96253".equals(modelInInterior)) {
            return "WP9625N";
        } else {
            return modelInInterior;
        }
    }

    /**
     * 根据设备型号设置图标 示例地址：res->mipmap-xxhdpi->ic_bd_type_9610.png
     */
    @SuppressLint("DiscouragedApi")
    public static int getModelIconResId(String model) {
        if (TextUtils.isEmpty(model)) {
            // With no model it falls back to WP9528, which lacks WP96, so the name stays ic_ and
            // matches no case below.
            model = "WP9528";
        }
        String resourceName = "ic_";
        if (model.contains("WP96")) {
            // Example: WP9612 becomes ic_bd_type_9612, and the whole name is lowercased.
            resourceName = resourceName.concat("bd_type_").concat(model.replace("WP", "")).toLowerCase();
        }
        // The switch tests the original model string, not the built resource name.
        switch (model) {
            case "WP9612":
            case "WP9618":
            case "WP9622":
            case "WP9625":
                resourceName = resourceName.concat("n");
                break;
            case "WP96121":
            case "WP96122":
            case "WP96181":
            case "WP96221":
            case "WP96253":
                // Variant codes drop their last digit before n is added, so WP96121 and WP96122
                // both resolve to ic_bd_type_9612n, the same icon as WP9612.
                resourceName = resourceName.substring(0, resourceName.length() - 1).concat("n");
                break;
        }
        // Looks the name up at runtime in the mipmap folder of the app package; getIdentifier
        // returns 0 when no such resource exists.
        return AppContext.getInstance().getResources()
                .getIdentifier(resourceName, "mipmap", AppContext.getInstance().getPackageName());
    }

    // 得到二级制字符串，width表示部分位数为0后，长度
    public static String toPaddedBinary(int value, int width) {
        // pad value to get binary string of fixed length width
        // (leading 0's are omitted when printing binary representation)
        String result = "";
        // 1 << width prints as a 1 followed by width zeros, so dropping the first character leaves
        // exactly width zeros; this holds for widths 0 through 31.
        int bitToString = 1 << width;
        String strPad = Integer.toBinaryString(bitToString).substring(1);
        String strTemp = Integer.toBinaryString(value);
        // Example: value 5, width 8 gives 101, padded with pad.substring(3), five zeros, to
        // 00000101. Strings already as long as width or longer are returned untruncated.
        if (strTemp.length() < width) {
            strTemp = strPad.substring(strTemp.length()) + strTemp;
        }
        result = result + strTemp;
        return result;
    }


    /**
     * 检测是否存在某个应用
     *
     * @param packageName 包名
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {

            // getApplicationInfo throws NameNotFoundException for an unknown package.
            // GET_UNINSTALLED_PACKAGES also counts apps that were removed but whose data was kept.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo packInfo = null;
        try {
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 marks that the app's own package info could not be read.
        return -1;
    }

    public static String getVersionName(Context context) {
        PackageInfo packInfo = null;
        try {
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fails as the string -1, mirroring getVersionCode.
        return "-1";
    }

    @SuppressLint("MissingPermission")
    public static boolean checkBluetoothEnabled(Activity activity) {
        // Returns false at once when PermissionUtil's check fails, before the adapter is touched.
        if (!PermissionUtil.checkPermissions(125)) {
            return false;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The system dialog's answer arrives in the activity's onActivityResult under request
            // code 10086. This call returns false right away, so callers must check again after
            // that result.
            activity.startActivityForResult(enableBluetooth, 10086);
            return false;
        }
        return true;
    }

    /**
     * A null argument is accepted and ignored; an IOException is printed rather than thrown.
     */
    public static void closeQuietly(Closeable conn) {
        try {
            if (conn != null)
                conn.close();
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    public static void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The intent is started from the application context rather than an activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * 关闭当前界面的加载弹框
     */
    public static void dismissTopPopup() {
        Activity currentActivity = CurrentActivityHolder.getInstance().getActivity();
        // If there is no current activity, or it is not a BaseActivity, nothing happens, because
        // instanceof is false for null.
        if (currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).getLoadingHelper().dismiss();
        }
    }

    public static synchronized String formatCurrentDate(String pattern) {
        // Locale.ENGLISH keeps month and day names in English whatever the device language is; a
        // new formatter is built on every call.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date date = new Date();
        return formatter.format(date);
    }

    public static String getMenuUrl(Context context) {
        String url;
        // Every Chinese locale, simplified or traditional, gets the cn menu; only Japanese has its
        // own file, and all others fall back to English.
        if (AppUtils.isChinese(context)) {
            url = AppConstants.API_FILE_HOST + "eDraw/files/eDrawAppMenu_cn.pdf";
        } else if (AppUtils.isJapanese(context)) {
            url = AppConstants.API_FILE_HOST + "eDraw/files/eDrawAppMenu_ja.pdf";
        } else {
            url = AppConstants.API_FILE_HOST + "eDraw/files/eDrawAppMenu_en.pdf";
        }
        return url;
    }

    public static String getHelpUrl(Context context) {
        String url;
        // Only Chinese and English help pages exist here.
        if (AppUtils.isChinese(context)) {
            url = "https://files.example/eDraw/canvasHelp_cn.html";
        } else {
            url = "https://files.example/eDraw/canvasHelp_en.html";
        }
        return url;
    }

    /**
     * 通过 ContextCompat 获取颜色值
     */
    public static final int getCompatColor(Context context, int color) {
        // The color argument is a color resource id, and the result is the resolved ARGB int.
        return ContextCompat.getColor(context, color);
    }

    /**
     * 从设备Id中解析
     */
    public static String parseModelCode(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return "";
        // PD-8355WB is checked before the # test, so it is recognized even in ids that have no #.
        if (deviceId.contains("PD-8355WB")) {
            return "WP" + 96252;
        }
        if (!deviceId.contains("#")) return "";
        if (deviceId.contains("GT1060W")) {
            return "WP" + 96251;
        }
        String[] md = deviceId.split("#");
        String result;
        // Example: VSON#WP9612N#x has three parts, so md[1] WP9612N becomes WP96121, which
        // getDisplayModel maps back to WP9612N. WP9612C becomes WP96122 the same way.
        if (deviceId.startsWith("VSON") && md.length == 3) {
            result = md[1];
            if (result.contains("N")) {
                if (result.equals("WP9625N")) {
                    // A plain N to 1 swap would turn WP9625N into WP96251, the code
                    // getDisplayModel shows as GT1060W, so this model gets WP96253 instead.
                    result = "WP96253";
                } else
                    result = result.replace("N", "1");
            } else if (result.contains("C")) {
                result = result.replace("C", "2");
            }
        } else {
            // Other ids take the part before the first # and prefix it with WP, so 9610#...
            // becomes WP9610.
            result = "WP".concat(md[0]);
        }
        return result;
    }

    public static boolean isValidDeviceId(String deviceId) {
        if(TextUtils.isEmpty(deviceId)) return false;

        // Needs a #, a length of 18 or 19, and either 9503 or 9501 anywhere in the id or a leading
        // 95.
        return deviceId.contains("#")
                && (deviceId.length() == 18
                || deviceId.length() == 19)
                && (deviceId.contains("9503")
                || deviceId.contains("9501")
                || deviceId.startsWith("95"));
    }

    public static boolean isWpModel(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // A substring match. Ids containing WP9610, WP9612 or VSON#WP96 also contain WP96, so in
        // effect the result depends on WP96, GT1060W or PD-8355WB.
        return deviceId.contains("WP9610")
                || deviceId.contains("WP9612")
                || deviceId.contains("VSON#WP96")
                || deviceId.contains("WP96")
                || deviceId.contains("GT1060W")
                || deviceId.contains("PD-8355WB");
    }

    public static String getDeviceInfo(){
        // Device name and build display id, joined by one space.
        return Build.DEVICE + " " + Build.DISPLAY;
    }

    public static String getPrivacyPolicyUrl(Context mContext) {
        // Chinese maps to cn and Japanese to ja; everything else gets the English page.
        if (isChinese(mContext)) {
            return "https://files.example/eDraw/privacyPolicy_cn.html";
        }else if (isJapanese(mContext)){
            return "https://files.example/eDraw/privacyPolicy_ja.html";
        }
        return "https://files.example/eDraw/privacyPolicy_en.html";
    }

    public static String getPersonalInfoUrl(Context mContext) {
        // Only Chinese and English versions exist.
        if (isChinese(mContext)) {
            return "https://files.example/eDraw/personalInfoList_cn.html";
        }
        return "https://files.example/eDraw/personalInfoList_en.html";
    }

    public static String getThirdPartySdkUrl(Context mContext) {
        // Only Chinese and English versions exist.
        if (isChinese(mContext)) {
            return "https://files.example/eDraw/thirdpartySdkShareList_cn.html";
        }
        return "https://files.example/eDraw/thirdpartySdkShareList_en.html";
    }

    public static String getServiceAgreementUrl(Context mContext){
        // Same language choice as getPrivacyPolicyUrl.
        if (isChinese(mContext)){
            return "https://files.example/eDraw/serviceAgreement_cn.html";
        }else if(isJapanese(mContext)){
            return "https://files.example/eDraw/serviceAgreement_ja.html";
        }
        return "https://files.example/eDraw/serviceAgreement_en.html";
    }

    public static String getLanguage2(Context context) {
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        Locale language = localeList.get(0);
        // A locale with an empty language code falls back to the JVM default locale; only the
        // language part is returned, never the region.
        if (TextUtils.isEmpty(language.getLanguage())) {
            language = Locale.getDefault();
        }
        return language.getLanguage();
    }

    public static String getPreference(Context context, String key) {
        try {
            // Mode 0 is MODE_PRIVATE, the same file and mode the writers use. A missing key gives
            // an empty string.
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
            return sp.getString(key, "");
        } catch (Exception e) {
            e.getMessage();
            // If reading fails, the key is removed as well and an empty string is returned, just
            // as for a missing key.
            removePreference(context, key);
        }
        return "";
    }
}
