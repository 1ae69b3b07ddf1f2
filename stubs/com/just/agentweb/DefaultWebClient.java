// Stand-in for the AgentWeb library's DefaultWebClient (not served by any registry): only the members this app calls.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;

/**
 * Decides what happens with links that leave the web: URLs whose scheme is not http, https,
 * file, about, data or javascript (tel:, mailto:, intent:, market:, app schemes …) are handed to
 * another app, directly or after asking the user.
 */
public class DefaultWebClient {

    /** How a link that leaves the web view is opened. */
    public enum OpenOtherPageWays {
        /** Open the other app without asking. */
        DIRECT,
        /** Ask the user first. */
        ASK,
        /** Never leave the web view; such links are dropped. */
        DISALLOW
    }

    private DefaultWebClient() {
    }

    static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return true;
        }
        scheme = scheme.toLowerCase();
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript");
    }

    /**
     * Returns true when the URL was taken out of the web view (opened elsewhere, offered to the user
     * or dropped); false when the web view should load it itself.
     */
    static boolean handleOtherPage(Activity activity, String url, OpenOtherPageWays ways) {
        if (isWebUrl(url)) {
            return false;
        }
        if (activity == null || ways == OpenOtherPageWays.DISALLOW) {
            return true;
        }
        final Intent intent = toIntent(url);
        if (intent == null) {
            return true;
        }
        if (ways == OpenOtherPageWays.ASK) {
            if (activity.isFinishing()) {
                return true;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(url)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> startSafely(activity, intent))
                    .show();
        } else {
            startSafely(activity, intent);
        }
        return true;
    }

    private static Intent toIntent(String url) {
        try {
            if (url.startsWith("intent:")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Only the target data and package are kept; components chosen by the page are not.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                return intent;
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static void startSafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ignored) {
            // Nothing can open it: the link is dropped.
        }
    }
}
