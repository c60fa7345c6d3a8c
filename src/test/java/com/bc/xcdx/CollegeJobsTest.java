package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;

import com.bc.xcdx.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollegeJobsTest {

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

    private static String screen(Activity a) {
        return Host.describe(a.getWindow().getDecorView());
    }

    @Test
    public void explore() {
        Host.signIn(Host.COLLEGE, "123456");
        Activity main = main();
        Host.settle(3000);
        System.out.println("SCREEN:\n" + screen(main));
        for (int id : new int[] {R.id.rlEnterpriseCourse, R.id.rlNotification, R.id.rlHotCourse, R.id.llEnterpriseTopMore, R.id.llNews}) {
            Host.pass(Duration.ofSeconds(1));
            main.findViewById(id).performClick();
            Activity next = Host.follow(main);
            Host.settle(2000);
            System.out.println("NEXT " + next + ":\n" + screen(next));
        }
    }
}
