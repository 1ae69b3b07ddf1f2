package com.pritarel.edraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.pritarel.edraw.board.DrawingBoard;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.util.PermissionUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would: the Application named in the manifest, then the manifest's
 * launcher activity, following each activity it starts. Prints which activity shows and writes a
 * PNG of each screen (and of a dialog on it) to target/screens/. Not part of the test run:
 * mvn test -Dtest=StartApp (add -Dboard=true to bring up the drawing-board stand-in,
 * -Dagree=true to accept the consent dialog)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the servers the code names are not reached: the update check and the manual go to this machine
        AppConstants.API_HOST = System.getProperty("api.host", "http://127.0.0.1:9/");
        AppConstants.API_FILE_HOST = System.getProperty("file.host", "http://127.0.0.1:9/");
        if (Boolean.getBoolean("board")) {
            // -Dboard=true: the drawing-board stand-in in range, and a phone ready to scan for it
            new DrawingBoard().advertise();
            shadowOf(app).grantPermissions(PermissionUtil.getPermissions(125));
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        Dialog seen = null;
        for (int n = 1; intent != null && n <= 5; n++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            System.out.println("showing: " + cls.getSimpleName());
            shot(activity.getWindow().getDecorView(), new File(dir, n + "-" + cls.getSimpleName() + ".png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != seen && dialog.isShowing()) {
                seen = dialog;
                System.out.println("dialog on " + cls.getSimpleName());
                shot(dialog.getWindow().getDecorView(), new File(dir, n + "-" + cls.getSimpleName() + "-dialog.png"));
                // -Dagree=true: accept the consent dialog, as a user would
                View agree = dialog.findViewById(R.id.btn_ok_right);
                if (Boolean.getBoolean("agree") && agree != null) {
                    agree.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
            }
            do {
                intent = shadowOf(app).getNextStartedActivity();
            } while (intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        }
    }

    private static void shot(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
