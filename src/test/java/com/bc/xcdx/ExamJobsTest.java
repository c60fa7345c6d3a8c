package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;

import com.bc.xcdx.activity.maintabs.MixMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    private static Activity collegeMain() {
        Host.signIn(Host.COLLEGE, "123456");
        return Host.launch(MixMainActivity.class, new Intent().putExtra("startCode", 1));
    }

    private static String screen(Activity a) {
        return Host.describe(a.getWindow().getDecorView());
    }

    @Test
    public void explore() {
        Activity main = collegeMain();
        Host.settle(2000);
        System.out.println("MAIN\n" + screen(main));
        Host.pass(Duration.ofSeconds(1));
        main.findViewById(R.id.rlTest).performClick();
        Activity list = Host.follow(main);
        Host.settle(2000);
        System.out.println("LIST\n" + screen(list));
    }
}
