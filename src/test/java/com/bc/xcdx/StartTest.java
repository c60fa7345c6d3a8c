package com.bc.xcdx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bc.xcdx.activity.guide.GuideActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.utils.CacheUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher → splash → version check → guide (first run) or main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        Host.quiet();
    }

    private static Activity splash() {
        Host.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Host.app(), SplashActivity.class);
        Activity splash = Host.launch(SplashActivity.class, launcher);
        // Three seconds pass first; then the wait ends on either outcome: a queued next activity
        // (the guide or the main screen) or an alert dialog (the forced update).
        Host.pass(Duration.ofSeconds(3));
        Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return splash;
    }

    @Test
    public void laterRunsLandOnMainScreenWithHomeCourses() {
        // Marking the first run as done sends the splash straight on to the main screen instead of
        // the guide.
        CacheUtils.saveBoolean(Host.app(), "IS_FIRST_LOGIN", false);
        Activity main = Host.follow(splash());
        assertTrue(main instanceof MixMainActivity);
        // Polls the screen text until a home course title shows up, rather than checking once,
        // since the list can fill after the activity has started.
        assertTrue(Host.await(() -> Host.describe(main.getWindow().getDecorView()).contains("番茄大棚种植入门")));
        String screen = Host.describe(main.getWindow().getDecorView());
        // Each of the four tab ids must appear; the tab id is passed as the assert message so a
        // failure names the missing tab.
        for (String tab : new String[] {"#llTab1", "#llTab2", "#llTab3", "#llTab4"}) {
            assertTrue(tab, screen.contains(tab));
        }
    }

    @Test
    public void storedCollegeMemberOpensCollegeTabs() {
        CacheUtils.saveBoolean(Host.app(), "IS_FIRST_LOGIN", false);
        Host.signIn(Host.COLLEGE, "123456");
        Activity main = Host.follow(splash());
        // A stored college member makes the main screen open with startCode 1; -1 is only the
        // fallback when the extra is missing.
        assertEquals(1, main.getIntent().getIntExtra("startCode", -1));
    }

    @Test
    public void firstRunOpensGuideOnceThenMain() {
        Activity splash = splash();
        Activity guide = Host.follow(splash);
        assertTrue(guide instanceof GuideActivity);
        // The flag is already cleared while the guide is showing, which is why the second start
        // below skips the guide.
        assertFalse(CacheUtils.getBoolean(Host.app(), "IS_FIRST_LOGIN"));
        Host.pass(Duration.ofSeconds(2));
        guide.findViewById(R.id.tvStart).performClick();
        assertTrue(Host.follow(guide) instanceof MixMainActivity);
        // A second launch from the splash lands on the main screen, showing the guide appears only
        // once.
        assertTrue(Host.follow(splash()) instanceof MixMainActivity);
    }

    @Test
    public void newerVersionHeldShowsForcedUpdate() {
        CacheUtils.saveBoolean(Host.app(), "IS_FIRST_LOGIN", false);
        JsonObject version = new JsonObject();
        // A versions row marked forced (isForce 1) with versionId and build 99; versionDesc is
        // what the dialog must show.
        version.addProperty("versionId", 99);
        version.addProperty("deviceType", 1);
        version.addProperty("build", 99);
        version.addProperty("isForce", 1);
        version.addProperty("versionDesc", "修复问题");
        version.addProperty("downLoadPath", "/download/xcdx-9.9.apk");
        ServerData.add(Host.server(), "versions", version);
        try {
            Activity splash = splash();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
            // A hidden negative button means the user cannot decline the update.
            assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
            // The splash must not have moved on to any other screen while the update dialog is up.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            ServerData.remove(Host.server(), "versions", "versionId", 99);
        }
    }
}
