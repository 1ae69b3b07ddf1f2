/*
 * Supports ad filtering for web content. It builds a JavaScript URL that removes page elements by
 * id, and a regular expression that matches URLs containing any entry of prevent_ad_url. The
 * pattern is built in the static initializer from the application's resources, and isAdUrl builds
 * it again if it is empty.
 */
package com.pritarel.edraw.util;

import android.content.Context;
import android.text.TextUtils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.ui.AppContext;

import java.util.regex.Pattern;

/**
 * 广告屏蔽类
 */

public class AdBlocker {
    private static String adFilterPattern = "";

    static {
        initPattern();
    }

    /**
     * 获取屏蔽脚本
     */
    public static String buildHidePubAdScript(Context ctx) {
        final String[] mHidePubAdIds = ctx.getResources().getStringArray(R.array.prevent_pub_ad_id);
        String plainScript = "javascript:";
        for (int i = 0; i < mHidePubAdIds.length; i++) {
            // Each id gets its own variable (adDiv0, adDiv1, and so on), and an element is removed
            // only if it is found.
            plainScript += "var adDiv" + i + "= document.getElementById('" + mHidePubAdIds[i] + "');" +
                "if(adDiv" + i + " != null)" +
                "adDiv" + i + ".parentNode.removeChild(adDiv" + i + ");";
        }
        return plainScript;
    }

    /**
     * 生成过滤url的规则
     */
    private static String buildAdUrlPattern() {
        String[] adUrls = AppContext.getInstance().getResources().getStringArray(R.array.prevent_ad_url);
        if (adUrls == null || adUrls.length <= 0) return null;
        // For example, the entries a.com and b.net give "^(https|http)://.*(a.com|b.net).*". The
        // entries go in unescaped, so each dot matches any character.
        StringBuffer sb = new StringBuffer("^(https|http)://.*(");
        for (String adUrl : adUrls) {
            if (adUrl == null || adUrl.length() <= 0) continue;
            sb.append(adUrl);
            sb.append("|");
        }

        // Removes the "|" left after the last entry.
        sb.delete(sb.length() - 1, sb.length());
        sb.append(").*");
        return sb.toString();
    }

    /**
     * 判断是不是广告的url
     */
    public static boolean isAdUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;

        if (TextUtils.isEmpty(adFilterPattern)) initPattern();
        // Pattern.matches needs the whole URL to match, hence the leading ".*" and the trailing
        // ".*" around the alternatives.
        return Pattern.matches(adFilterPattern, url);
    }

    private static void initPattern() {
        adFilterPattern = buildAdUrlPattern();
    }
}
