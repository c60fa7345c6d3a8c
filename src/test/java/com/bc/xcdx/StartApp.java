package com.bc.xcdx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the backend stand-in on this machine, then the app as Android starts it (the
 * manifest's Application, then its MAIN/LAUNCHER activity). It waits as a user would and prints the
 * screen the app lands on: the first-run guide on the first start, the main screen on the next start
 * (the user opening the app again). With -Drobolectric.graphicsMode=NATIVE it also writes
 * target/screenshots/start-N.png. It opens, fills and clicks nothing itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.server();
        land(1);
        land(2);
    }

    @SuppressWarnings("unchecked")
    private static void land(int start) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Host.app().getPackageName());
        ResolveInfo info = Host.app().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = Host.launch((Class<? extends Activity>) Class.forName(info.activityInfo.name), launcher);
        for (int step = 0; step < 5; step++) {
            final Activity current = screen;
            Host.pass(Duration.ofSeconds(3));
            Host.await(() -> shadowOf(current).peekNextStartedActivity() != null
                    || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Activity next = Host.follow(current);
            if (next == null) {
                break;
            }
            screen = next;
        }
        Host.settle(3000);
        View root = screen.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Start " + start + ": " + screen.getClass().getName());
        System.out.println(Host.describe(root));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            System.out.println(Host.describe(dialog.getWindow().getDecorView()));
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/start-" + start + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        }
    }
}
