package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every activity of the manifest opens with its layout for a signed-in member (Step 2c). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredScreenOpens() throws Exception {
        Host.signIn(Host.LEARNER, "123456");
        ActivityInfo[] screens = Host.app().getPackageManager()
                .getPackageInfo(Host.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo screen : screens) {
            Intent intent = new Intent().setClassName(Host.app(), screen.name);
            try {
                Activity activity = Host.launch((Class<? extends Activity>) Class.forName(screen.name), intent);
                Host.settle(50);
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failed.add(screen.name + ": " + root);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
