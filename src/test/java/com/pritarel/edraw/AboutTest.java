/*
 * Robolectric tests for the About tab, the update check and the user manual, run against a local
 * HTTP server whose dispatcher answers from this class's fields. setUp runs Rx io and main-thread
 * work inline on the calling thread and sends computation work to a TestScheduler, so delayed or
 * throttled work only moves when idle advances that clock and the main looper together. A test
 * changes versionJson, versionStatus or manual before acting, then checks request counts, started
 * intents and shown dialogs. tearDown restores the static host fields and the Rx plugins, which
 * would otherwise carry over into the next test.
 */
package com.pritarel.edraw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.pritarel.edraw.commons.base.BaseDialogFragment;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.WebViewActivity;
import com.pritarel.edraw.ui.main.about.BoundedDeviceActivity;
import com.pritarel.edraw.ui.main.about.ManualActivity;
import com.pritarel.edraw.util.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * About tab, update check, user manual, with a local server (MockWebServer on
 * 127.0.0.1) that AppConstants.API_HOST / API_FILE_HOST point at.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** A two-page PDF (the PDF view stand-in counts its page objects). */
    private static final String PDF = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";
    /**
     * Path of the English manual on the file host; the dispatcher compares request paths to it
     * exactly.
     */
    private static final String MANUAL = "/eDraw/files/eDrawAppMenu_en.pdf";

    private MockWebServer server;
    /** What the server answers: the version JSON, and the manual (null = 404, "cut" = broken off). */
    private volatile String versionJson;
    private volatile int versionStatus = 200;
    private volatile String manual = PDF;
    /**
     * Counts every request for the manual path, including ones answered with 404, so a test can
     * prove a second visit made no download.
     */
    private final AtomicInteger manualHits = new AtomicInteger();
    private Application app;
    private int installed;
    private String apiHost;
    private String fileHost;
    /**
     * Stands in for the computation scheduler, which carries the delayed start check and the click
     * throttle.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The dialog builder drops a dialog whose tag equals the last one shown within 500 ms of
        // uptime; that memory is static and outlives a test, while each test's clock starts anew.
        java.lang.reflect.Field lastTag = BaseDialogFragment.class.getDeclaredField("lastTag");
        lastTag.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        lastTag.set(null, null);
        // With io and main-thread work on trampoline, a subscription runs to its end on the thread
        // that starts it, so no real waiting is needed.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Computation work only fires when idle advances this clock; without it the 3 s check and
        // the 2 s throttle would depend on wall time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // startsWith, because the version request carries a query string after the path.
                if (path.startsWith("/app/version/latest")) {
                    // A null versionJson is sent as an empty body with the chosen status.
                    return new MockResponse().setResponseCode(versionStatus).setBody(versionJson == null ? "" : versionJson);
                }
                if (path.equals(MANUAL)) {
                    manualHits.incrementAndGet();
                }
                if (path.equals(MANUAL) && manual != null) {
                    // "cut" sends 64 KiB of zero bytes and drops the connection partway through
                    // the body, so the client sees a broken-off download.
                    if (manual.equals("cut")) {
                        return new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                    }
                    return new MockResponse().setBody(manual);
                }
                // Any other path, and the manual while manual is null, gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The original static hosts are kept so tearDown can put them back; both hosts then point
        // at the same local server root.
        apiHost = AppConstants.API_HOST;
        fileHost = AppConstants.API_FILE_HOST;
        AppConstants.API_HOST = server.url("/").toString();
        AppConstants.API_FILE_HOST = server.url("/").toString();
        // By default the server reports the installed version code, so no update dialog appears
        // unless a test raises it.
        installed = AppUtils.getVersionCode(app);
        version(0, "" + installed, "0.9", "none");
    }

    @After
    public void tearDown() throws Exception {
        AppConstants.API_HOST = apiHost;
        AppConstants.API_FILE_HOST = fileHost;
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Values are concatenated without escaping, so no argument may hold a quote or backslash;
     * versionCode is sent as a JSON string, not a number.
     */
    private void version(int retCode, String code, String name, String describe) {
        versionJson = "{\"retCode\":" + retCode + ",\"result\":{\"versionName\":\"" + name + "\",\"versionCode\":\""
                + code + "\",\"describe\":\"" + describe + "\",\"url\":\"https://download.invalid/app.apk\"}}";
    }

    /** Main looper and the Rx clock (the tab's click throttle) move on together. */
    private void idle(long ms) {
        // Both clocks move by the same amount so throttles on the Rx clock and posted looper work
        // stay in step.
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 ms lets the first layout and posted work finish while staying well short of the 3 s
        // update check.
        idle(100);
        return main;
    }

    /** Opens the About tab as the user does: the second radio of the bottom bar. */
    private View openAbout(MainActivity main) {
        main.findViewById(R.id.second_radio).performClick();
        idle(300);
        // Fails here if the fragment was never added under that tag.
        View about = main.getSupportFragmentManager().findFragmentByTag("AboutFragment").getView();
        assertNotNull(about);
        // getNextStartedActivity removes one intent per call, so the empty loop drains the queue
        // and later calls see only intents from the test's own clicks.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened (first-run device page)
        }
        return about;
    }

    private Intent clickAndGetStarted(View root, int id) {
        root.findViewById(id).performClick();
        // 10 ms lets the click's posted work run on the looper before the started intent is read.
        idle(10);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns the last dialog in shown order that is still showing, or null when none is.
     */
    private static Dialog shownDialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown = dialog;
        }
        return shown;
    }

    private static boolean dialogShows(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first search for the first TextView whose text contains the given substring; contains
     * rather than equals lets a title be matched with its prefix and version.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Icon and version shown; each row opens its page; a tap on the version asks the server. */
    @Test
    public void aboutTabRowsAndVersionTap() {
        MainActivity main = startMain();
        View about = openAbout(main);
        TextView versionView = about.findViewById(R.id.titleView);
        // The title is the format string followed directly by the version name, with nothing
        // between them.
        assertEquals(main.getString(R.string.app_version_format) + AppUtils.getVersionName(main), versionView.getText().toString());
        assertNotNull(((android.widget.ImageView) about.findViewById(R.id.avatarView)).getDrawable());

        assertEquals(ManualActivity.class.getName(), clickAndGetStarted(about, R.id.tipsLayout).getComponent().getClassName());
        Intent page = clickAndGetStarted(about, R.id.serviceAgreementLayout);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://files.example/eDraw/serviceAgreement_en.html", page.getExtras().getString("url"));
        assertEquals(main.getString(R.string.service_agreement), page.getExtras().getString("title"));
        assertTrue(clickAndGetStarted(about, R.id.privacyPolicyLayout).getExtras().getString("url").contains("privacyPolicy_en"));
        assertTrue(clickAndGetStarted(about, R.id.personalInfoLayout).getExtras().getString("url").contains("personalInfoList_en"));
        assertTrue(clickAndGetStarted(about, R.id.helpLayout).getExtras().getString("url").contains("thirdpartySdkShareList_en"));
        assertEquals(BoundedDeviceActivity.class.getName(), clickAndGetStarted(about, R.id.boundDevicesLayout).getComponent().getClassName());
        assertEquals(BoundedDeviceActivity.class.getName(), clickAndGetStarted(about, R.id.deviceSettingsLayout).getComponent().getClassName());

        // same version on the server: "no update" feedback
        int before = server.getRequestCount();
        version(0, "" + installed, "0.9", "none");
        versionView.performClick();
        idle(10);
        // Exactly one request proves the tap asked the server once.
        assertEquals(before + 1, server.getRequestCount());
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertTrue(dialogShows(dialog, main.getString(R.string.alert_no_update_version)));
    }

    /** 3 s after the start the server is asked; a newer version shows its dialog; its button opens the URL. */
    @Test
    public void updateCheckAfterStartOpensDownload() throws Exception {
        // A code six above the installed one counts as newer.
        version(0, "" + (installed + 6), "2.0", "faster sync");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2900);
        // At 2.9 s nothing has been asked yet; the further 200 ms crosses 3 s and the request
        // appears.
        assertEquals(0, server.getRequestCount());
        idle(200);
        RecordedRequest request = server.takeRequest();
        // The request carries model and language as query parameters.
        assertEquals("/app/version/latest?modelCode=113&language=en", request.getPath());
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertTrue(dialogShows(dialog, main.getString(R.string.exists_new_version_title) + "2.0"));
        assertTrue(dialogShows(dialog, "faster sync"));
        // Drains intents from the start so the next read sees only the download click.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the first-run device page
        }
        TextView download = dialog.findViewById(2131297149); // the button that goes to the download
        // The download button uses the dark primary colour, which sets it apart from the other
        // button.
        assertEquals(app.getColor(R.color.colorPrimaryDark), download.getCurrentTextColor()); // the emphasised one
        download.performClick();
        idle(10);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.invalid/app.apk", view.getDataString());
    }

    /** Version rules: only a higher code gives the dialog; a non-zero retCode or an HTTP error stays silent. */
    @Test
    public void versionComparisonAndErrors() {
        MainActivity main = startMain();
        View about = openAbout(main);
        View versionView = about.findViewById(R.id.titleView);
        // Three cases stay silent: equal code, a lower code, and a higher code with a non-zero
        // retCode.
        String[][] silent = {{"0", "" + installed}, {"0", "" + (installed - 1)}, {"3", "" + (installed + 8)}};
        for (String[] c : silent) {
            version(Integer.parseInt(c[0]), c[1], "x", "y");
            // Reset per case so a dialog from an earlier case cannot satisfy or break this one.
            ShadowDialog.reset();
            // the automatic check (no feedback asked)
            com.pritarel.edraw.ui.main.HistoryDataPresenter presenter =
                    new androidx.lifecycle.ViewModelProvider(main).get(com.pritarel.edraw.ui.main.HistoryDataPresenter.class);
            // false asks for the automatic check, which gives no feedback when there is no update.
            presenter.checkVersion(false);
            idle(10);
            assertNull("case " + c[0] + "/" + c[1], shownDialog());
        }
        // one code higher: the dialog
        version(0, "" + (installed + 1), "1.0", "z");
        versionView.performClick();
        idle(10);
        assertTrue(dialogShows(shownDialog(), main.getString(R.string.exists_new_version_title) + "1.0"));
        // server error: nothing shown, even when asked from About
        ShadowDialog.reset();
        versionStatus = 500;
        // The earlier tap fell within 10 ms, so without 2.1 s the next tap would be dropped and no
        // request would be made.
        idle(2100); // the version tap is taken once per 2 s
        int before = server.getRequestCount();
        versionView.performClick();
        idle(10);
        assertEquals(before + 1, server.getRequestCount());
        // A 500 answer shows no dialog even though the tap asked for feedback.
        assertNull(shownDialog());
    }

    /**
     * Goes the user's way: main screen, About tab, manual row, then builds ManualActivity from the
     * intent that row started.
     */
    private ManualActivity openManual() {
        MainActivity main = startMain();
        Intent intent = clickAndGetStarted(openAbout(main), R.id.tipsLayout);
        ManualActivity manualActivity = Robolectric.buildActivity(ManualActivity.class, intent).setup().visible().get();
        idle(100);
        return manualActivity;
    }

    /** The manual is downloaded into the manual folder and shown; a second visit uses the file. */
    @Test
    public void manualDownloadedOnceAndShown() throws Exception {
        File file = new File(AppConstants.MENU_DIR, "eDrawAppMenu_en.pdf");
        // Deleting first makes the first visit download the file.
        file.delete();
        ManualActivity first = openManual();
        // The PDF text is plain ASCII, so its ISO-8859-1 bytes must match the saved file byte for
        // byte.
        assertArrayEquals(PDF.getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(file.toPath()));
        PDFView pdf = first.findViewById(R.id.pdfView);
        assertEquals(2, pdf.getPageCount());
        assertEquals(1, manualHits.get());

        // If the second visit downloaded again it would fetch this changed body; the hit count
        // staying at 1 and two pages shown prove the saved file was used.
        manual = "%PDF-1.4 changed on the server";
        ManualActivity second = openManual();
        assertEquals(1, manualHits.get());
        assertEquals(2, ((PDFView) second.findViewById(R.id.pdfView)).getPageCount());
    }

    /** A failed manual download: a missing or broken-off download shows the dialog and leaves no file. */
    @Test
    public void failedManualDownloadLeavesNoFile() {
        File file = new File(AppConstants.MENU_DIR, "eDrawAppMenu_en.pdf");
        // null makes the server answer 404; "cut" breaks the body off midway.
        for (String answer : new String[]{null, "cut"}) {
            file.delete();
            manual = answer;
            ShadowDialog.reset();
            ManualActivity activity = openManual();
            // The case value names which answer failed.
            assertFalse(String.valueOf(answer), file.exists());
            assertNotNull(String.valueOf(answer), shownDialog());
            // No pages load when no file was kept.
            assertEquals(0, ((PDFView) activity.findViewById(R.id.pdfView)).getPageCount());
        }
    }
}
