package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;

import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    private static Activity main() {
        Host.server();
        CacheUtils.saveBoolean(Host.app(), "IS_FIRST_LOGIN", false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Host.app(), SplashActivity.class);
        Activity splash = Host.launch(SplashActivity.class, launcher);
        Host.pass(Duration.ofSeconds(3));
        Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Host.follow(splash);
    }

    @Test
    public void explore() {
        Activity main = main();
        Host.pass(Duration.ofSeconds(1));
        main.findViewById(R.id.llTab3).performClick();
        Host.settle(2000);
        System.out.println("SCREEN:\n" + Host.describe(main.getWindow().getDecorView()));
    }
}
