/*
 * Holds app-wide constants: preference keys, request codes, device and printer names paired with
 * type codes, per-language document URLs, directory names, paging and timing values, and broadcast
 * action strings. Most fields are static final, but the API hosts, delays, timeouts, the
 * recent-file limit and currentUri/currentPath are plain static fields, so they can be reassigned
 * at runtime and every reader sees the latest value. MENU_DIR is computed once during class
 * initialisation through AppContext.getInstance(), so the class must not be loaded before the
 * Application instance exists. The four Uri helpers read a content URI's authority to tell which
 * document provider it came from.
 */
package com.pritarel.edraw.ui;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AppConstants {

    public static final String PREF_USER_PT_TYPE = "user_pt_type";

    //是否跳转Main界面
    public static final String PREF_USER_PT_JUMP_MAIN = "user_pt_jump_main";

    /**
     * Type code for the device whose Bluetooth names follow; BT_NAME_APP is BT_NAME with a "#APP"
     * suffix.
     */
    public static final int BT_DEVICE_TYPE_A = 96251;
    public static final String BT_NAME_APP = "GT1060W#APP";
    public static final String BT_NAME = "GT1060W";

    /**
     * Second device type code, paired with the printer names below; PRINTER_NAME is the trailing
     * model part of PRINTER_NAME_LONG.
     */
    public static final int BT_DEVICE_TYPE_B = 96252;
    public static final String PRINTER_NAME_LONG = "iBall PD-8355WB";
    public static final String PRINTER_NAME = "PD-8355WB";
    /**
     * Not final, so the file host can be swapped at runtime, but the document URLs below are final
     * literals and do not follow such a change.
     */
    public static String API_FILE_HOST = "https://files.company.example/";

    /**
     * Request codes for activity results; they must stay distinct from each other and from any
     * other code the receiving activity checks.
     */
    public static final int REQUEST_PICK_FILE = 10086;
    public static final int REQUEST_CAPTURE = 10087;

    //------------------菜单PDF----------------------------
    public static final String MENU_PDF_CN = "https://files.company.example/eDraw/files/eDrawAppMenu_cn.pdf";

    /**
     * The menu PDF, service agreement and privacy policy come in CN, EN and JA; help, personal
     * info and third-party SDK pages only in CN and EN.
     */
    public static final String MENU_PDF_EN = "https://files.company.example/eDraw/files/eDrawAppMenu_en.pdf";

    public static final String MENU_PDF_JA = "https://files.company.example/eDraw/files/eDrawAppMenu_ja.pdf";

    public static final String HELP_URL_CN = "https://files.company.example/eDraw/canvasHelp_cn.html";

    public static final String HELP_URL_EN = "https://files.company.example/eDraw/canvasHelp_en.html";

    public static final String SERVICE_AGREEMENT_URL_CN = "https://files.company.example/eDraw/serviceAgreement_cn.html";

    public static final String SERVICE_AGREEMENT_URL_EN = "https://files.company.example/eDraw/serviceAgreement_en.html";

    public static final String SERVICE_AGREEMENT_URL_JA = "https://files.company.example/eDraw/serviceAgreement_ja.html";

    public static final String PRIVACY_URL_CN = "https://files.company.example/eDraw/privacyPolicy_cn.html";

    public static final String PRIVACY_URL_EN = "https://files.company.example/eDraw/privacyPolicy_en.html";

    public static final String PRIVACY_URL_JA = "https://files.company.example/eDraw/privacyPolicy_ja.html";

    public static final String PERSONAL_INFO_URL_CN = "https://files.company.example/eDraw/personalInfoList_cn.html";

    public static final String PERSONAL_INFO_URL_EN = "https://files.company.example/eDraw/personalInfoList_en.html";

    /**
     * Reassignable like API_FILE_HOST; this base URL carries an explicit port.
     */
    public static String API_HOST = "https://api.company.example:16082/";

    //第三方SDK共享信息清单
    public static final String THIRD_PARTY_SDK_URL_CN = "https://files.company.example/eDraw/thirdpartySdkShareList_cn.html";

    public static final String THIRD_PARTY_SDK_URL_EN = "https://files.company.example/eDraw/thirdpartySdkShareList_en.html";

    public static final String SHARE_DIR_NAME = "edrawshare";
    public static final String TEMP_DIR_NAME = "edrawtemp";
    public static final String EDIT_DIR_NAME = "edrawedit";

    public static final int SCREEN_CODE_A = 0x00004400;
    public static final int SCREEN_CODE_B = 0x00002A00;
    public static final String DEVICE_MODEL_CODE = "113";
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";
    public static final String IMAGE_FILE_PREFIX = "IMG_LE_";

    /**
     * Evaluated once at class load, so the path resolved then is kept even if storage availability
     * changes later.
     */
    public static final String MENU_DIR = menuDir();//完全私有，无需申请权限

    /**
     * Prefers the app-specific external Downloads folder and falls back to a Downloads folder
     * under internal files when getExternalFilesDir returns null. It then appends "/menu/" so
     * callers can concatenate a file name directly, e.g. a base of /data/user/0/pkg/files/Download
     * becomes /data/user/0/pkg/files/Download/menu/.
     */
    private static String menuDir() {
        File dir = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(AppContext.getInstance().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return dir.getPath().concat("/menu/");
    }
    public static final int PAGE_SIZE_FACTOR = 2;

    public static final int PAGE_LIMIT = 10;
    /**
     * Shared delay in milliseconds, 2000 by default; not final, so a change affects every reader.
     */
    public static int DELAY_MS = 2000;

    public static final String FEED_INFO_KEY = "FEED_INFO";

    public static final String AUTO_RECOGNIZE_KEY = "auto_recognize";

    // 默认绑定打印机高度
    public static final String DEFAULT_BT_HEIGHT_KEY = "default_bt_height_str";
    // 默认绑定打印机宽度
    public static final String DEFAULT_BT_WIDTH_KEY = "default_bt_with_str";

    public static final String BLE_SCAN_DOC_URL_CN = "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)";

    public static final String BLE_SCAN_DOC_URL_EN = "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)";

    //Splash 展示Logo
    public static int SPLASH_ANIM_DURATION_MS = 1000;

    /**
     * 10 * 1000 = 10000 ms, ten seconds; not final, so callers can change it for the whole
     * process.
     */
    public static int TIMEOUT_MS = 10 * 1000;
    /**
     * Declared long; converted to milliseconds (30 × 86,400,000 = 2,592,000,000) the value exceeds
     * Integer.MAX_VALUE (2,147,483,647), so such arithmetic must stay in long.
     */
    public static final long CACHE_EXPIRE_DAYS = 30L;
    
    /**
     * Process-wide holders of the URI and path in use; being static, they are shared by every
     * screen and lost if the process is killed.
     */
    public static Uri currentUri;
    public static String currentPath;

    public static int MAX_RECENT_FILES = 50;

    /**
     * Same low-10-bit value as FLAG_MASK but not final, so it can be changed without affecting the
     * constants derived from FLAG_MASK.
     */
    public static int FLAG_UNINTERRUPTED_MASK = 0x03FF;

    /**
     * Pressure maximum of the board, 1023 (the same low 10 bits), used wherever no maximum is
     * stored.
     */
    public static final int FLAG_MASK = 0x03FF;
    /**
     * These all alias FLAG_MASK, so they equal 1023 together and all move if FLAG_MASK changes.
     */
    public static final int DEFAULT_PRESSURE_MAX = FLAG_MASK;
    public static final int MAX_PRESSURE = FLAG_MASK;
    public static final int UI_MAX_PRESSURE = FLAG_MASK;
    /**
     * Default of the stored pressure maximum of a picture.
     */
    public static final int DRAW_PRINT_ID = FLAG_MASK;

    /**
     * Each helper compares the URI authority with a fixed provider authority, calling equals on
     * the literal, so a null authority yields false instead of throwing; a null uri itself still
     * throws.
     */
    public static boolean isDownloadsDocument(Uri uri){
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Action strings sharing the "PIC_main." prefix: three for whole pictures and three for
     * note-picture items.
     */
    public static final String ACTION_PIC_ADD = "PIC_main.add";
    public static final String ACTION_PIC_DELETE = "PIC_main.delete";
    public static final String ACTION_PIC_REFRESH = "PIC_main.refresh";
    public static final String ACTION_NOTE_PIC_ADD_ITEM = "PIC_main.NOTE_PIC_ADD_ITEM";
    public static final String ACTION_NOTE_PIC_DELETE_ITEM = "PIC_main.NOTE_PIC_DELETE_ITEM";
    public static final String ACTION_NOTE_PIC_REFRESH_ITEM = "PIC_main.NOTE_PIC_REFRESH_ITEM";
}
