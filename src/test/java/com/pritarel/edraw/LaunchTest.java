/*
 * Drives the app's launch path. The launcher intent starts SplashActivity, whose consent dialog
 * either leads to MainActivity once agreed or finishes the splash on exit, and the stored
 * agreement is tied to the package's versionCode. Other tests open WebViewActivity with a title
 * and URL, switch MainActivity's two tabs and press back there. Each test advances the paused main
 * looper with idle so that posted and delayed work runs, and the @Before hook points
 * AppConstants.API_HOST at the loopback address before any activity starts.
 */
package com.pritarel.edraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseFragment;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.SplashActivity;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.WebViewActivity;
import com.pritarel.edraw.ui.main.about.AboutFragment;
import com.pritarel.edraw.ui.main.device.DeviceFragment;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch and consent, legal pages, main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The Robolectric application; its shadow records the started activities and registered
     * receivers that the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, ahead of any activity start, so the update check reaches only the
     * local machine.
     */
    @Before
    public void keepTheUpdateCheckOnThisMachine() {
        AppConstants.API_HOST = "http://127.0.0.1:9/";
    }

    /**
     * Moves the main looper's clock forward by ms, running every task posted or delayed up to that
     * time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Starts the app as the launcher does: the package's launch intent must resolve to
     * SplashActivity, which is created, started and resumed, then 1500 ms pass so the splash's
     * posted work has run before the caller looks at dialogs or started activities.
     */
    private SplashActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle(1500);
        return splash;
    }

    @Test
    public void consentIsAskedUntilAgreedThenTheMainScreenOpens() {
        SplashActivity splash = launch();
        // On a first launch nothing is agreed yet, so the latest dialog is the consent dialog and
        // it must be showing.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        // tv_conten1 opens a legal page: the next started activity is WebViewActivity with an
        // https URL extra, while the consent dialog stays up.
        privacy.findViewById(R.id.tv_conten1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("https://"));

        // Agreeing stores the consent, and after another second MainActivity has been started and
        // the splash is finishing.
        privacy.findViewById(R.id.btn_ok_right).performClick();
        idle(1000);
        assertTrue(AppPrefs.isDeclarationAgreed(app));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the next launch goes straight on
        ShadowDialog.reset();
        // The reset above clears the first dialog, so a null latest dialog here proves the second
        // launch showed none.
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitStoresNothing() {
        SplashActivity splash = launch();
        // Exit finishes the splash without storing agreement and without starting another
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        idle(500);
        assertTrue(splash.isFinishing());
        assertFalse(AppPrefs.isDeclarationAgreed(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void declarationCountsForTheAppVersionItWasGivenIn() throws Exception {
        // The agreement counts only for the current versionCode: raising it by one in the shadow
        // package info, say from n to n+1, makes the stored consent read false.
        AppPrefs.setDeclarationAgreed(app, true);
        assertTrue(AppPrefs.isDeclarationAgreed(app));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
        assertFalse(AppPrefs.isDeclarationAgreed(app));
    }

    @Test
    public void legalPageShowsItsTitleAndLoadsItsUrl() {
        // WebViewActivity reads the extras named title and url; the label must show the title and
        // the WebView must have loaded the URL.
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("title", "Privacy policy").putExtra("url", "https://files.example/privacy.html");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity page = controller.get();
        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.label)).getText().toString());
        // findWebView locates the WebView by type anywhere below parentLayout, not by id.
        WebView web = findWebView(page.findViewById(R.id.parentLayout));
        assertNotNull(web);
        assertEquals("https://files.example/privacy.html", shadowOf(web).getLastLoadedUrl());
        // the page's own files are loaded, not replaced by an empty answer
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("https://files.example/style.css")));

        // The close icon finishes the page.
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * A minimal GET for a sub-resource (not main frame, no redirect, no gesture) so the page's
     * WebViewClient can be asked whether it intercepts it.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null when the subtree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Stores the consent first, builds MainActivity through resume and lets 500 ms of looper time
     * pass for its start-up work.
     */
    private MainActivity startMain() {
        AppPrefs.setDeclarationAgreed(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return main;
    }

    @Test
    public void mainScreenSwitchesTabsAndListensToBluetooth() {
        MainActivity main = startMain();
        // At start MainActivity registers a receiver whose filter includes Bluetooth adapter state
        // changes.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)));
        // DeviceFragment shows first; second_radio switches to AboutFragment and first_radio back,
        // each checked after 100 ms.
        assertTrue(visibleFragment(main) instanceof DeviceFragment);

        main.findViewById(R.id.second_radio).performClick();
        idle(100);
        assertTrue(visibleFragment(main) instanceof AboutFragment);
        main.findViewById(R.id.first_radio).performClick();
        idle(100);
        assertTrue(visibleFragment(main) instanceof DeviceFragment);
    }

    /**
     * Returns the first BaseFragment that is added and not hidden, or null; fragments outside
     * BaseFragment are ignored.
     */
    private static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void backOnceOnlyWarnsAndTheWindowCloses() {
        MainActivity main = startMain();
        // One ACTION_DOWN event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ShadowToast.reset();
        // The first press is consumed, shows a toast and leaves the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // after 3 s the first press is forgotten: the next press warns again instead of leaving
        idle(3100);
        // Reset so the toast checked next can only come from the second press.
        ShadowToast.reset();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
