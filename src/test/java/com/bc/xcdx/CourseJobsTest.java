/*
 * Robolectric tests that drive the app's course screens against the stub server reached through
 * Host.server(), checking both what each screen shows and the rows the server and the member's
 * local database end up with. A test usually seeds data with ServerData and member(n), builds
 * screens with course, open or Host.launch, and then polls with await until requests have come
 * back. Payment tests chain toPay, pickFirstTicket and paid, and returnResult carries results
 * between screens. Every test signs in its own member, because local history, progress and
 * download records are stored per member id. The @Before method clears the downloader's static
 * state and the @After method calls Host.quiet, so neither carries over to the next test.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.CoursePackageTopicDetailActivity;
import com.bc.xcdx.activity.course.CourseNoteActivity;
import com.bc.xcdx.activity.course.CourseRateActivity;
import com.bc.xcdx.activity.course.DownloadManagerActivity;
import com.bc.xcdx.activity.course.PrepareDownloadActivity;
import com.bc.xcdx.activity.maintabs.HistoryActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.activity.money.ToPayCourseActivity;
import com.bc.xcdx.activity.personal.CourseStateNoteActivity;
import com.bc.xcdx.activity.personal.MyCourseActivity;
import com.bc.xcdx.activity.personal.MyVipActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.db.CourseDBModel;
import com.bc.xcdx.db.CourseHistorySql;
import com.bc.xcdx.db.DatabaseHelper;
import com.bc.xcdx.db.LessonDBModel;
import com.bc.xcdx.db.LessonSql;
import com.bc.xcdx.db.LessonWatchSql;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.LessonNote;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's page, playing lessons, paying, downloads, history and notes. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        // Runs after every test, including failed ones, so a test that stops midway still gets
        // Host.quiet.
        Host.quiet();
    }

    /**
     * The host's part. Robolectric keeps static state between tests where a device would start a new process:
     * the downloader's records and listeners.
     */
    @Before
    public void freshProcess() {
        // Clears the static listener lists and file map by reflection, because FileDownloader
        // keeps them in static fields that survive across tests in the same JVM. Without this, a
        // later test would see earlier downloads and listeners bound to finished activities.
        for (String field : new String[] {"statusListeners", "changeListeners"}) {
            ((List<?>) ReflectionHelpers.getStaticField(FileDownloader.class, field)).clear();
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileDownloader.class, "files")).clear();
    }

    // ---- helpers ----

    /**
     * Members of this class alone (9001-9019, phones 139000090nn, coins 0; 9015 and 9019 are VIP, 9018 of college 1),
     * signed in through the app. Each test has its own: a member's local database belongs to the test that opened it.
     */
    private static int member(int n) {
        // Seeds only when member 9001 is missing, so the first call on a server adds the rows and
        // later calls add nothing.
        if (ServerData.find(Host.server(), "members", "memberId", 9001) == null) {
            // The loop runs i from 1 to 20, which creates members 9001 to 9020, each with
            // memberType 1, state 1 and the same stored password value.
            for (int i = 1; i <= 20; i++) {
                JsonObject m = row("memberId", 9000 + i, "state", 1, "memberType", 1, "mobilePhone", phone(i), "registerMode", 1,
                        "password", "e14fcd72fc01736928c70c08a0328de5", "nickName", "学员" + i, "isHaveEnterprise", i == 18 ? 1 : 0);
                // Only i == 18 gets an enterpriseId, matching its isHaveEnterprise flag of 1.
                if (i == 18) {
                    m.addProperty("enterpriseId", 1);
                }
                // VIP expiry is set in epoch seconds one year ahead: 86400 seconds times 365 days
                // after now().
                if (i == 15 || i == 19) {
                    m.addProperty("vipExpireTime", now() + 86400 * 365);
                }
                ServerData.add(Host.server(), "members", m);
            }
        }
        // signed out first: Host.signIn waits only until some member is stored
        BaseApplication.getSharedPreferences().edit().remove("TAG_MEMBER").commit();
        // Signs in through the app's own flow with the phone built by phone(n). The preceding
        // removal of TAG_MEMBER makes the wait in Host.signIn stop only once this member is
        // stored.
        Host.signIn(phone(n), "123456");
        // Returns the member id, for example member(7) gives 9007, which tests then use to look up
        // server rows and open the per-member database.
        return 9000 + n;
    }

    private static String phone(int n) {
        // Zero-pads to two digits, so n = 7 gives "13900009007" and n = 18 gives "13900009018".
        return String.format("139000090%02d", n);
    }

    private static JsonObject row(Object... pairs) {
        // Reads the arguments as alternating key and value. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            // Strings become JSON string properties and everything else is cast to Number, so a
            // value that is neither throws ClassCastException.
            if (pairs[i + 1] instanceof String) {
                o.addProperty((String) pairs[i], (String) pairs[i + 1]);
            } else {
                o.addProperty((String) pairs[i], (Number) pairs[i + 1]);
            }
        }
        return o;
    }

    private static int now() {
        // Current time in whole epoch seconds, the unit the seeded rows use for createdTime,
        // expireTime and vipExpireTime.
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static String screen(Activity a) {
        // Describes the whole window from the decor view, so dialogs drawn inside the activity's
        // window are included as well.
        return Host.describe(a.getWindow().getDecorView());
    }

    private static void await(BooleanSupplier condition) {
        // Fails with no message when Host.await reports that the condition never held.
        assertTrue(Host.await(condition));
    }

    /** Waits for what the screen shows; on failure tells what it shows instead. */
    private static void await(Activity a, BooleanSupplier condition) {
        // Builds the message from screen(a) when assertTrue is called, so it describes the screen
        // as it stands once the wait has ended.
        assertTrue(screen(a), Host.await(condition));
    }

    private static void click(Activity a, int id) {
        // Lets a second of time pass before each click, so screens that ignore rapid repeated
        // taps, or are still loading, accept it.
        Host.pass(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        Host.pass(Duration.ofSeconds(1));
        // Passes the child at the same position as the clicked view with id 0. This works only
        // while the row is one of the currently laid-out children.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static boolean shown(View v) {
        // Checks the view's own visibility only, not whether its parents are shown.
        return v.getVisibility() == View.VISIBLE;
    }

    /** The topmost window (dialog, popup) showing the view. */
    private static View window(int id) {
        // Reads the window manager's private list of root views, which holds one root per window
        // in the order the windows were added.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Walks the list from the last added window backwards, so a dialog or popup on top wins
        // over the activity underneath.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            // isShown also requires every ancestor to be visible, which skips views in windows
            // that have been hidden.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        // Returns null when no window shows the id, so callers that click the result throw
        // NullPointerException.
        return null;
    }

    /** The course page as its openers start it, once its embedded pages have loaded. */
    private static ActivityController<CourseDetailsActivity> open(Intent intent) {
        // Host.server() is called before the activity is built.
        Host.server();
        ActivityController<CourseDetailsActivity> c = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup();
        // The course page hosts LIST, DETAILS and TEACHER as embedded activities. The wait holds
        // until LIST has started and its lesson adapter has at least one row.
        await(() -> page(c.get(), "LIST") != null && lessons(c.get()).getCount() > 0);
        // and what the page asks once built (a member's enrolment in a free course) has come back
        Host.landAnswers();
        // Returns the controller instead of the activity, so callers can drive the lifecycle, for
        // example pause().resume() to make the page reload.
        return c;
    }

    private static CourseDetailsActivity course(int courseId) {
        // Starts the page with only a courseId extra, as a plain opener would.
        return open(new Intent(Host.app(), CourseDetailsActivity.class).putExtra("courseId", courseId)).get();
    }

    /** An embedded page of the course page: LIST, DETAILS or TEACHER. */
    private static Activity page(CourseDetailsActivity a, String id) {
        // Reads the page's private LocalActivityManager. getActivity returns null for an id that
        // has not started yet, which is why callers check for null before using the result.
        return ((LocalActivityManager) ReflectionHelpers.getField(a, "manager")).getActivity(id);
    }

    private static AdapterView<?> lessons(CourseDetailsActivity a) {
        // The lesson list lives in the embedded LIST activity, not in the course page's own
        // layout.
        return page(a, "LIST").findViewById(R.id.clvCourseList);
    }

    /** The media a lesson path names, as the player finds it on the server (the host's part). */
    private static void media(String path, int millis) {
        // Registers a media length in milliseconds for URLConfig.MEDIA plus the path. The shadow
        // player needs this before prepare, or it cannot report a duration for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URLConfig.MEDIA + path), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** Taps a lesson row and lets the player prepare and start. */
    private static void play(CourseDetailsActivity a, int row) {
        // Clicking a lesson row is what starts playback; there is no separate play call.
        clickItem(lessons(a), row);
        // Two hundred milliseconds is given for the player to prepare and start before callers
        // check isPlaying.
        Host.pass(Duration.ofMillis(200));
    }

    private static String text(Activity a, int id) {
        // Assumes the view with the id is a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands what a screen started for a result back to it, as Android does when that screen finishes. */
    private static void returnResult(Activity from, Activity to) {
        // Takes, and removes from the shadow's queue, the next intent `from` started for a result.
        // If `from` started none, this is null and the next line throws.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // Delivers `to`'s result code and data as they stand, so `to` must have called setResult
        // before this runs.
        shadowOf(from).receiveResult(asked.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** The courses the member's own database holds. */
    private static List<CourseDBModel> recorded(int me) {
        try {
            // Opens the helper for this member id, so each member reads only their own course
            // table.
            return DatabaseHelper.getHelper(Host.app(), me).getCourseDao().queryForAll();
        } catch (java.sql.SQLException e) {
            // The checked SQLException is rethrown as AssertionError, so the test fails with its
            // cause attached.
            throw new AssertionError(e);
        }
    }

    private static Course courseNamed(int id, String name) {
        Course c = new Course();
        c.setCourseId(id);
        c.setCourseName(name);
        // Builds the picture path from the id, for example id 101 gives "course/101.png".
        c.setCoursePic("course/" + id + ".png");
        return c;
    }

    private static String trialInfo(CourseDetailsActivity a) {
        TextView info = a.findViewById(R.id.txt_info);
        // Returns an empty string when the trial label is hidden, so a test can assert "" to mean
        // that no trial limit applies.
        return shown(info) ? info.getText().toString() : "";
    }

    // ---- a course's page ----

    @Test
    public void freeCourseFromHomeEnrolsMemberAndIsRecorded() throws Exception {
        // Member 9001 is signed in before the home screen is launched.
        int me = member(1);
        Activity main = Host.launch(MixMainActivity.class, new Intent().putExtra("startCode", 0));
        AdapterView<?> recommended = main.findViewById(R.id.lvRecommendCourse);
        await(() -> Host.describe(recommended).contains("农机安全操作"));
        int row = 0;
        // Searches the laid-out rows one by one for the course name, because its position depends
        // on the recommended order the server returns.
        while (!Host.describe(recommended.getChildAt(row)).contains("农机安全操作")) {
            row++;
        }
        clickItem(recommended, row);
        // The home screen only records the start in Robolectric. The test reads that intent and
        // builds the course page from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(107, intent.getIntExtra("courseId", 0));
        ActivityController<CourseDetailsActivity> c = open(intent);
        CourseDetailsActivity a = c.get();
        // Opening a free course as a member makes the app enrol them, which shows up as a signs
        // row for this member.
        await(() -> ServerData.find(Host.server(), "signs", "memberId", me) != null);
        assertEquals(107, ServerData.find(Host.server(), "signs", "memberId", me).get("courseId").getAsInt());
        assertFalse(shown(a.findViewById(R.id.tvLearnFree)));
        // On a course the member already has, tapping buy hides the button and starts no screen,
        // as the next two asserts check.
        click(a, R.id.tvBuy);
        assertFalse(shown(a.findViewById(R.id.tvBuy)));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(screen(page(a, "LIST")).contains("第2讲 实操要点"));
        await(page(a, "DETAILS"), () -> screen(page(a, "DETAILS")).contains("农机安全操作"));
        await(() -> page(a, "TEACHER") != null && screen(page(a, "TEACHER")).contains("王老师"));
        // the member's database holds the course once the page comes back to the front
        c.pause().resume();
        // Waits for isBuy to reach 1 after the resume; the assertions that follow expect the
        // course in the member's local table only from this point.
        await(() -> a.course.getIsBuy() == 1);
        List<CourseDBModel> recorded = recorded(me);
        assertEquals(1, recorded.size());
        assertEquals("农机安全操作", recorded.get(0).getCourseName());
    }

    @Test
    public void buttonsFollowPurchaseVipAndPrice() {
        // Guests are tested first, so no member is signed in for the first three pages.
        Host.server();
        CourseDetailsActivity free = course(101);
        assertTrue(shown(free.findViewById(R.id.tvLearnFree)));
        assertFalse(shown(free.findViewById(R.id.tvBuy)));
        click(free, R.id.tvLearnFree);
        // A guest tapping free learning is sent to the login screen.
        assertEquals("com.bc.xcdx.activity.login.LoginActivity", shadowOf(free).getNextStartedActivity().getComponent().getClassName());
        CourseDetailsActivity paid = course(102);
        // The paid course's buy label includes the price, here 19.9.
        assertEquals("购买 ￥19.9", ((TextView) paid.findViewById(R.id.tvBuy)).getText().toString());
        assertTrue(shown(paid.findViewById(R.id.tvBuy)));
        CourseDetailsActivity discounted = course(103);
        assertFalse(shown(discounted.findViewById(R.id.tvBuy)));
        assertTrue(shown(discounted.findViewById(R.id.llDiscountBottom)));
        // Course 103 shows the discounted price 29.9 and the original price 49.9 in place of the
        // single buy button.
        assertEquals("￥29.9", ((TextView) discounted.findViewById(R.id.tvDiscountPrice)).getText().toString());
        assertEquals("￥49.9", ((TextView) discounted.findViewById(R.id.tvOriginPrice)).getText().toString());
        CourseDetailsActivity vipGuest = course(104);
        assertTrue(shown(vipGuest.findViewById(R.id.tvLearnFree)));
        assertFalse(shown(vipGuest.findViewById(R.id.tvBecomeVIP)));
        // Signs in 9002, a member without vipExpireTime, to see the VIP prompt on VIP course 104.
        member(2);
        CourseDetailsActivity vipMember = course(104);
        assertTrue(shown(vipMember.findViewById(R.id.tvBecomeVIP)));
        // For a plain member on a VIP course, only the become-VIP option is shown; the free and
        // buy buttons are both hidden.
        assertFalse(shown(vipMember.findViewById(R.id.tvLearnFree)) || shown(vipMember.findViewById(R.id.tvBuy)));
        click(vipMember, R.id.tvBecomeVIP);
        assertEquals(MyVipActivity.class.getName(), shadowOf(vipMember).getNextStartedActivity().getComponent().getClassName());
        // Member 9019 has vipExpireTime set, so course 104 shows neither the VIP prompt nor free
        // learning.
        member(19);
        CourseDetailsActivity vip = course(104);
        assertFalse(shown(vip.findViewById(R.id.tvBecomeVIP)) || shown(vip.findViewById(R.id.tvLearnFree)));
    }

    // ---- playing a lesson ----

    @Test
    public void playingSavesProgressSendsWatchTimeAndResumes() throws Exception {
        int me = member(3);
        // A media length of 600,000 ms, ten minutes, lets the 30 seconds watched stay well short
        // of the end.
        media("/106_1.mp4", 600_000);
        CourseDetailsActivity a = course(106);
        play(a, 0);
        assertTrue(a.getVideoView().isPlaying());
        assertEquals("", trialInfo(a));
        // Thirty seconds of playback is the progress the later asserts expect, allowing 500 ms
        // either way.
        Host.pass(Duration.ofSeconds(30));
        // the user pauses with the controller's play button
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.media_controller)).getChildAt(0);
        // The first child of the controller's first child is taken to be the play/pause button.
        bar.getChildAt(0).performClick();
        assertFalse(a.getVideoView().isPlaying());
        // Watch time on the server is counted in seconds, so 30 seconds of playback reports at
        // least 30.
        await(() -> ServerData.find(Host.server(), "watches", "memberId", me) != null
                && ServerData.find(Host.server(), "watches", "memberId", me).get("watchTime").getAsInt() >= 30);
        assertEquals(14, ServerData.find(Host.server(), "watches", "memberId", me).get("lessonId").getAsInt());
        int watched = ServerData.find(Host.server(), "watches", "memberId", me).get("watchTime").getAsInt();
        // Both local stores keep the position in milliseconds, about 30,000 for lesson 14 of
        // course 106.
        assertEquals(30_000, new LessonSql(a, me).getPlayProgress(14, 106), 500);
        assertEquals(30_000, new LessonWatchSql(a, me).getLessonWatchDBModel(106, 14).getPosition(), 500);
        assertEquals("第1讲 导论", new CourseHistorySql(a, me).getAllHistory().get(0).getLessonName());
        // back on the page later, the lesson row shows what was learnt and the lesson goes on from there
        CourseDetailsActivity again = course(106);
        // The reopened list row shows the saved progress as "00:30".
        assertTrue(screen(page(again, "LIST")).contains("00:30"));
        play(again, 0);
        assertEquals(30_000, again.getVideoView().getCurrentPosition(), 500);
        // off wifi the app pauses and asks; going on plays again (a device always allows background data)
        ConnectivityManager net = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a connected mobile network by hand. mTypeName is set by reflection so code that
        // reads the type name sees "MOBILE".
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(net).setActiveNetworkInfo(mobile);
        // Background data is switched on in the shadow.
        shadowOf(net).setBackgroundDataSetting(true);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The connectivity broadcast is handled asynchronously, so the dialog is read only after
        // the host has settled.
        Host.settle(100);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到手机处于2G/3G/4G状态，确定要继续播放吗？", shadowOf(warning).getMessage().toString());
        assertFalse(again.getVideoView().isPlaying());
        // Confirming the warning resumes playback.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pass(Duration.ofMillis(100));
        assertTrue(again.getVideoView().isPlaying());
        Host.landAnswers(); // the start and the pause reported the position again: the server keeps the furthest, not a sum
        // The value first read after the pause is the expected one, so the extra start and pause
        // reports leave it unchanged.
        assertEquals(watched, ServerData.find(Host.server(), "watches", "memberId", me).get("watchTime").getAsInt());
    }

    @Test
    public void trialStopsAtTwentyPercentUnlessBoughtOrVip() throws Exception {
        Host.server();
        // Both trial lessons are 10,000 ms long, so 20 % is 2,000 ms, which the 3 seconds passed
        // below go beyond.
        media("/102_1.mp4", 10_000);
        media("/104_1.mp4", 10_000);
        // a guest on a paid course: stopped at 20 % with the sign-in prompt
        CourseDetailsActivity guest = course(102);
        play(guest, 0);
        assertEquals("可以试看20%，购买后可完整学习", trialInfo(guest));
        // After 3 seconds the 2-second limit has passed, and playback stops.
        Host.pass(Duration.ofSeconds(3));
        await(() -> !guest.getVideoView().isPlaying());
        // A guest's stopped trial also disables the media controller and shows the app's private
        // tip popup, read here by reflection.
        assertFalse(guest.getmMediaController().isEnabled());
        assertTrue(((PopupWindow) ReflectionHelpers.getField(guest, "tipPopupWindow")).isShowing());
        guest.finish();
        // a member without VIP on a VIP course: stopped with the app's message
        member(4);
        CourseDetailsActivity plain = course(104);
        play(plain, 0);
        assertEquals("可以试看20%，VIP会员可完整观看", trialInfo(plain));
        Host.pass(Duration.ofSeconds(3));
        // A signed-in member without VIP gets an alert dialog with the app's message instead of
        // the tip popup.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("试看结束，购买后可以继续学习", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(plain.getVideoView().isPlaying());
        plain.finish();
        // a VIP member on the VIP course and a member who bought the paid course play on
        member(15);
        CourseDetailsActivity vip = course(104);
        play(vip, 0);
        assertEquals("", trialInfo(vip));
        Host.pass(Duration.ofSeconds(3));
        // The extra settle gives any stop well past the 2-second limit time to happen, so
        // isPlaying true shows playback was not cut.
        Host.settle(600);
        assertTrue(vip.getVideoView().isPlaying());
        vip.finish();
        int buyer = member(5);
        // Member 9005 buys the course by seeding a signs row with courseOrderId 0 directly,
        // without going through payment.
        ServerData.add(Host.server(), "signs", row("memberId", buyer, "courseId", 102, "courseOrderId", 0, "createdTime", now()));
        CourseDetailsActivity bought = course(102);
        play(bought, 0);
        assertEquals("", trialInfo(bought));
        Host.pass(Duration.ofSeconds(3));
        Host.settle(600);
        assertTrue(bought.getVideoView().isPlaying());
        // a paid course watched past 10 % starts again from the beginning
        bought.getVideoView().pause();
        // About 3,000 ms of 10,000 is saved, that is 30 %, past the 10 % after which a paid course
        // starts over.
        assertEquals(3_000, new LessonSql(bought, buyer).getPlayProgress(4, 102), 300);
        bought.finish();
        CourseDetailsActivity later = course(102);
        play(later, 0);
        // A position under 500 ms counts as starting from the beginning.
        assertTrue(later.getVideoView().getCurrentPosition() < 500);
    }

    // ---- a course document ----

    @Test
    public void documentDownloadsAndOpensOnlyWhenBought() throws Exception {
        Host.server();
        CourseDetailsActivity guest = course(101);
        // Row 2 of course 101 is its document. A guest gets a toast refusing the download.
        clickItem(lessons(guest), 2);
        assertEquals("对不起，你没有购买，不能下载课程", ShadowToast.getTextOfLatestToast());
        guest.finish();
        member(6);
        CourseDetailsActivity a = course(101);
        // The member's free-course enrolment has to come back as isBuy 1 before the document row
        // will download.
        await(() -> a.course.getIsBuy() == 1);
        clickItem(lessons(a), 2);
        // Downloading happens in the background, so the test waits until the view intent has been
        // queued.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File file = new File(view.getData().getPath());
        // The document is saved as courseId_lessonNumber.pdf directly in SD_SAVEDIR, not in a
        // member folder.
        assertEquals(new File(BaseApplication.SD_SAVEDIR, "101_3.pdf"), file);
        // Checks the saved bytes begin with the PDF header, proving real content was written and
        // not an empty file.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF"));
    }

    // ---- learning history ----

    @Test
    public void historyResumesLessonAndDeletes() throws Exception {
        int me = member(16);
        // Seeds two history entries straight into the member's local store. The second one, course
        // 106, is stored last.
        new CourseHistorySql(Host.app(), me).updateHistory(courseNamed(101, "番茄大棚种植入门"), "第2讲 实操要点", 5000, 1, "/101_2.mp3", 2);
        new CourseHistorySql(Host.app(), me).updateHistory(courseNamed(106, "合作社财务基础"), "第1讲 导论", 30000, 0, "/106_1.mp4", 14);
        media("/106_1.mp4", 600_000);
        Activity main = Host.launch(MixMainActivity.class, new Intent().putExtra("startCode", 0));
        click(main, R.id.llHistory);
        ActivityController<HistoryActivity> h = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        HistoryActivity history = h.get();
        AdapterView<?> rows = history.findViewById(R.id.lvHistory);
        // The history list shows the two seeded entries, with course 106 as the first row.
        assertEquals(2, rows.getCount());
        assertTrue(Host.describe(rows.getChildAt(0)).contains("合作社财务基础"));
        assertTrue(Host.describe(rows.getChildAt(0)).contains("第1讲 导论"));
        clickItem(rows, 0);
        CourseDetailsActivity resumed = open(shadowOf(history).getNextStartedActivity()).get();
        Host.pass(Duration.ofMillis(200));
        assertTrue(resumed.getVideoView().isPlaying());
        // Resuming from history plays lesson 14. The 600,000 ms media shows as "/10:00" in the
        // time label.
        assertTrue(screen(resumed).contains("/10:00"));
        // Resuming the history screen reloads its list before rows are deleted.
        h.pause().resume();
        Host.pass(Duration.ofSeconds(1));
        // The per-row delete icon removes one entry, leaving one. tvRight then clears the rest.
        rows.getChildAt(1).findViewById(R.id.ivDel).performClick();
        assertEquals(1, rows.getCount());
        click(history, R.id.tvRight);
        assertEquals(0, rows.getCount());
    }

    // ---- paying ----

    private static ActivityController<ToPayCourseActivity> toPay(Activity from) {
        // Builds the payment screen from the intent that the buying screen recorded as started.
        ActivityController<ToPayCourseActivity> c = Robolectric.buildActivity(ToPayCourseActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // The payment screen loads the price to pay and the member's account; both must be present
        // before amounts or a confirm tap mean anything.
        await(() -> !text(c.get(), R.id.tvNeedPay).isEmpty() && c.get().getMemberAccountObject() != null);
        return c;
    }

    /** The order went through: the app tells so and leaves the payment screen. */
    private static void paid(ToPayCourseActivity pay) {
        // Waits for the success text and reports the screen's content if it never appears.
        await(pay, () -> screen(pay).contains("支付成功"));
        // After success the screen finishes itself after a delay, and a second is given for that.
        Host.pass(Duration.ofSeconds(1));
        assertTrue(pay.isFinishing());
    }

    /** Opens the ticket list from the pay screen, picks its first ticket and comes back. */
    private static void pickFirstTicket(ToPayCourseActivity pay) {
        // The ticket list is opened from llTicket and followed as a real started activity by
        // Host.follow.
        click(pay, R.id.llTicket);
        Activity tickets = Host.follow(pay);
        await(() -> screen(tickets).contains("满10减5听课券"));
        // Selects the row at position 1 and confirms with tvSure, which sets the result that
        // returnResult hands back to the payment screen.
        clickItem(tickets.findViewById(R.id.lvTickets), 1);
        click(tickets, R.id.tvSure);
        returnResult(pay, tickets);
    }

    /** An unused ticket "满10减5" (5 yuan off from 10) of member n. */
    private static void ticket(int id, int n) {
        // Amounts are in fen: ticketAmount 500 is 5 yuan and fullAmount 1000 is 10 yuan. useState
        // 1 is unused and 2 is used, as the payment tests assert afterwards.
        ServerData.add(Host.server(), "tickets", row("ticketId", id, "mobilePhone", phone(n), "ticketAmount", 500, "fullAmount", 1000,
                "ticketTypeId", 1, "ticketTypeName", "满10减5听课券", "createTime", now(), "receiveTime", now(),
                "expireTime", now() + 86400 * 30, "useState", 1, "receiveState", 2));
    }

    @Test
    public void coinsThatCoverThePriceBuyTheCourse() throws Exception {
        int me = member(7);
        // The balance is credited in fen: 1990 shows as "￥19.90", exactly the price of course 102.
        ServerData.credit(Host.server(), me, 1990);
        CourseDetailsActivity a = course(102);
        click(a, R.id.tvBuy);
        ToPayCourseActivity pay = toPay(a).get();
        // Because the balance covers the whole price, nothing is left to pay by other means.
        assertEquals("￥19.90", text(pay, R.id.tvNiuBalance));
        assertEquals("￥0.00", text(pay, R.id.tvNeedPay));
        click(pay, R.id.tvBtnSure);
        paid(pay);
        // Balance 1990 minus the 1990 price leaves 0 on the server.
        assertEquals(0, ServerData.find(Host.server(), "accounts", "memberId", me).get("accountBalance").getAsInt());
        assertEquals(102, ServerData.find(Host.server(), "signs", "memberId", me).get("courseId").getAsInt());
        CourseDetailsActivity later = course(102);
        assertFalse(shown(later.findViewById(R.id.tvBuy)));
        assertEquals(1, later.course.getIsBuy());
    }

    @Test
    public void withoutCoinsNothingIsBoughtAliPayAndWeChatAnswerUnpaid() throws Exception {
        int me = member(8);
        CourseDetailsActivity a = course(108);
        click(a, R.id.tvBuy);
        ActivityController<ToPayCourseActivity> c = toPay(a);
        ToPayCourseActivity pay = c.get();
        assertEquals("￥29.90", text(pay, R.id.tvNeedPay));
        click(pay, R.id.tvBtnSure);
        // With no balance, confirming reports an insufficient balance and buys nothing.
        await(() -> screen(pay).contains("余额不足"));
        // The stub answers the llAliPay option with a cancelled payment, shown as a toast.
        click(pay, R.id.llAliPay);
        click(pay, R.id.tvBtnSure);
        await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        click(pay, R.id.llWxPay);
        click(pay, R.id.tvBtnSure);
        Host.settle(500);
        // For the llWxPay option the page checks the order when it returns to the front, which the
        // pause and resume trigger.
        c.pause().resume();
        await(() -> screen(pay).contains("订单尚未支付"));
        // No signs row and isBuy 0 show that none of the three attempts bought the course.
        assertNull(ServerData.find(Host.server(), "signs", "memberId", me));
        assertEquals(0, course(108).course.getIsBuy());
    }

    @Test
    public void theShownBestOrThePickedTicketIsUsed() throws Exception {
        int me = member(9);
        ticket(9901, 9);
        // 1600 fen, 16.00 yuan, is credited.
        ServerData.credit(Host.server(), me, 1600);
        CourseDetailsActivity a = course(102);
        click(a, R.id.tvBuy);
        ToPayCourseActivity shown = toPay(a).get();
        assertEquals("5.0元", text(shown, R.id.tvTicket));
        assertEquals("￥0.00", text(shown, R.id.tvNeedPay)); // 16.00 in coins cover 19.90 less the ticket
        click(shown, R.id.tvBtnSure);
        paid(shown);
        assertEquals(2, ServerData.find(Host.server(), "tickets", "ticketId", 9901).get("useState").getAsInt());
        // 16.00 minus 14.90 (19.90 less the 5-yuan ticket) leaves 1.10, which is 110 fen.
        assertEquals(110, ServerData.find(Host.server(), "accounts", "memberId", me).get("accountBalance").getAsInt());
        assertEquals(1, course(102).course.getIsBuy());
        ticket(9903, 9);
        // 110 plus 2380 gives 2490 fen, exactly 29.90 less 5, so the second purchase empties the
        // balance.
        ServerData.credit(Host.server(), me, 2380);
        a = course(108);
        click(a, R.id.tvBuy);
        ToPayCourseActivity pay = toPay(a).get();
        pickFirstTicket(pay);
        assertEquals("5.0元", text(pay, R.id.tvTicket));
        assertEquals("￥0.00", text(pay, R.id.tvNeedPay)); // 24.90 in coins cover 29.90 less the ticket
        click(pay, R.id.tvBtnSure);
        paid(pay);
        assertEquals(2, ServerData.find(Host.server(), "tickets", "ticketId", 9903).get("useState").getAsInt());
        // The picked ticket 9903 is marked used, and the balance falls from 2490 to 0.
        assertEquals(0, ServerData.find(Host.server(), "accounts", "memberId", me).get("accountBalance").getAsInt());
        assertEquals(1, course(108).course.getIsBuy());
    }

    @Test
    public void aTicketPutBackWithNotUseIsNotSent() throws Exception {
        int me = member(20);
        ticket(9904, 20);
        ServerData.credit(Host.server(), me, 2990);
        CourseDetailsActivity a = course(108);
        click(a, R.id.tvBuy);
        ToPayCourseActivity pay = toPay(a).get();
        pickFirstTicket(pay);
        assertEquals("5.0元", text(pay, R.id.tvTicket));
        click(pay, R.id.llTicket);
        Activity again = Host.follow(pay);
        // tvRight on the ticket list returns without a ticket.
        click(again, R.id.tvRight); // 不使用
        returnResult(pay, again);
        assertEquals("无", text(pay, R.id.tvTicket));
        assertEquals("￥0.00", text(pay, R.id.tvNeedPay)); // 29.90 in coins cover the full price
        click(pay, R.id.tvBtnSure);
        paid(pay);
        // The ticket put back keeps useState 1, and the full 2990 fen is spent.
        assertEquals(1, ServerData.find(Host.server(), "tickets", "ticketId", 9904).get("useState").getAsInt());
        assertEquals(0, ServerData.find(Host.server(), "accounts", "memberId", me).get("accountBalance").getAsInt());
        assertEquals(1, course(108).course.getIsBuy());
    }

    @Test
    public void collegeMemberSeesPlatformDiscountAndPicksTicketsAgainstIt() {
        member(18);
        ticket(9902, 18);
        CourseDetailsActivity a = course(102);
        click(a, R.id.tvBuy);
        ToPayCourseActivity pay = toPay(a).get();
        // Member 9018 belongs to college 1, which gets a 9.5 discount from the platform.
        await(pay, () -> text(pay, R.id.tvDiscount).equals("9.5折"));
        // 19.90 times 0.95 is 18.905, shown rounded to 18.91.
        assertEquals("￥18.91", text(pay, R.id.tvDiscountPrice));
        click(pay, R.id.llTicket);
        Activity tickets = Host.follow(pay);
        // the amount the tickets are picked against: the discounted price, or the full one if the account answered last
        assertTrue(tickets.getIntent().getIntExtra("price", 0) > 0);
        // The ticket list still offers the 10-less-5 ticket against that amount.
        await(tickets, () -> screen(tickets).contains("满10减5听课券"));
    }

    // ---- sharing ----

    @Test
    public void shareCourseToWeChatAndIntoCommunity() {
        int me = member(17);
        CourseDetailsActivity a = course(101);
        click(a, R.id.llShare);
        AdapterView<?> platforms = (AdapterView<?>) window(R.id.gvShare);
        // The share sheet offers 6 platforms. Item 1 leads to a success popup kept in the page's
        // private popUpWindow field.
        assertEquals(6, platforms.getCount());
        clickItem(platforms, 1);
        // The field is null until the share completes, so the test waits for it to be set.
        await(() -> ReflectionHelpers.getField(a, "popUpWindow") != null);
        PopupWindow done = ReflectionHelpers.getField(a, "popUpWindow");
        assertTrue(done.isShowing() && Host.describe(done.getContentView()).contains("分享成功"));
        done.dismiss();
        click(a, R.id.llShare);
        // Item 5 opens the in-app community post screen, prefilled with the course.
        clickItem((AdapterView<?>) window(R.id.gvShare), 5);
        Activity share = Host.follow(a);
        assertTrue(screen(share).contains("番茄大棚种植入门"));
        ((TextView) share.findViewById(R.id.etContent)).setText("好课推荐");
        click(share, R.id.tvRight);
        // The finally block removes this member's posted content even when an assertion fails.
        try {
            await(() -> ServerData.find(Host.server(), "contents", "creatorId", me) != null);
            JsonObject post = ServerData.find(Host.server(), "contents", "creatorId", me);
            assertEquals(2, post.get("shareMode").getAsInt());
            assertEquals(101, post.get("shareArticleId").getAsInt());
            assertEquals("好课推荐", post.get("textContent").getAsString());
        } finally {
            ServerData.remove(Host.server(), "contents", "creatorId", me);
        }
    }

    // ---- my courses (and a package bought) ----

    @Test
    public void packageBoughtShowsInMyCoursesSecondTab() throws Exception {
        int me = member(10);
        // 6990 fen is credited to pay for package 2.
        ServerData.credit(Host.server(), me, 6990);
        Activity pack = Host.launch(CoursePackageTopicDetailActivity.class, new Intent().putExtra("coursePackageId", 2));
        await(() -> screen(pack).contains("养殖进阶套餐"));
        click(pack, R.id.tvBuy);
        ToPayCourseActivity pay = toPay(pack).get();
        click(pay, R.id.tvBtnSure);
        paid(pay);
        Activity main = Host.launch(MixMainActivity.class, new Intent().putExtra("startCode", 0));
        // Opens the fourth tab and then its course entry, which starts MyCourseActivity.
        click(main, R.id.llTab4);
        click(main, R.id.llCourse);
        Activity mine = Host.follow(main);
        // The first tab lists both courses of the bought package. tvCoursePackage switches to the
        // tab that lists the package itself.
        assertTrue(mine instanceof MyCourseActivity);
        await(() -> screen(mine).contains("蛋鸡养殖全流程") && screen(mine).contains("水产养殖水质管理"));
        click(mine, R.id.tvCoursePackage);
        await(() -> screen(mine).contains("养殖进阶套餐"));
    }

    // ---- downloads ----

    @Test
    public void queuedLessonsDownloadIntoTheMembersFolder() throws Exception {
        int me = member(11);
        Activity prepare = Host.launch(PrepareDownloadActivity.class,
                new Intent().putExtra(PrepareDownloadActivity.INTENT_COURSE, courseNamed(101, "番茄大棚种植入门")));
        AdapterView<?> list = prepare.findViewById(R.id.lvCourse);
        await(() -> list.getCount() == 3);
        // Rows 0 and 2 are selected, the video and the document, so the counter reads 2.
        clickItem(list, 0);
        clickItem(list, 2);
        assertEquals("已选2个", text(prepare, R.id.tvSelectNum));
        click(prepare, R.id.tvDownloadAll);
        // Queued downloads go into a folder named by member id under SD_SAVEDIR.
        File dir = new File(BaseApplication.SD_SAVEDIR, String.valueOf(me));
        await(() -> new File(dir, "101_1.mp4").exists() && new File(dir, "101_3.pdf").exists());
        click(prepare, R.id.tvRight);
        Activity manager = Host.follow(prepare);
        assertTrue(manager instanceof DownloadManagerActivity);
        // Splitting on the success text with limit -1 gives 3 parts when it occurs exactly twice,
        // once for each queued lesson.
        await(manager, () -> screen(manager).contains("课程讲义") && screen(manager).contains("第1讲 导论")
                && screen(manager).split("下载成功", -1).length == 3);
        // Lesson 2 was not selected and never appears in the manager.
        assertFalse(screen(manager).contains("第2讲"));
    }

    @Test
    public void downloadsResumeAndFinishedCoursesShowAsDownloaded() throws Exception {
        int me = member(12);
        Host.launch(MixMainActivity.class, new Intent().putExtra("startCode", 0));
        ActivityController<CourseDetailsActivity> page = open(new Intent(Host.app(), CourseDetailsActivity.class).putExtra("courseId", 101));
        // Resuming the course page after opening it is done before the lessons are queued.
        page.pause().resume();
        for (int lesson = 1; lesson <= 2; lesson++) {
            LessonDBModel queued = new LessonDBModel();
            queued.setUserId(me);
            queued.setCourseId(101);
            queued.setLessonId(lesson);
            queued.setCourseName("番茄大棚种植入门");
            queued.setLessonTitle(lesson == 1 ? "第1讲 导论" : "第2讲 实操要点");
            queued.setFilePath(lesson == 1 ? "/101_1.mp4" : "/101_2.mp3");
            queued.setFileSize(lesson == 1 ? 2400000 : 1800000);
            // Each lesson is inserted with state 2 and no bytes downloaded yet; the manager is
            // then expected to take them up and complete them.
            queued.setState(2);
            queued.setDownloadSize(0L);
            new LessonSql(Host.app(), me).createLesson(queued);
        }
        // The manager is built without extras and is expected to find the queued rows in the
        // signed-in member's store.
        ActivityController<DownloadManagerActivity> c = Robolectric.buildActivity(DownloadManagerActivity.class, new Intent()).setup();
        DownloadManagerActivity manager = c.get();
        // Exactly two success labels, by the same split count as the earlier test.
        await(() -> screen(manager).split("下载成功", -1).length == 3);
        // Once both finish, the member's course record counts 2 lessons, which the downloaded tab
        // then shows as "共2节".
        await(() -> recorded(me).get(0).getLessonNum() == 2);
        c.pause().resume();
        click(manager, R.id.tvDownloaded);
        await(() -> screen(manager).contains("番茄大棚种植入门") && screen(manager).contains("共2节"));
    }

    // ---- notes ----

    @Test
    public void addEditAndListCourseNotes() throws Exception {
        member(13);
        LessonNote playing = new LessonNote();
        playing.setLessonId(1);
        playing.setLessonTitle("第1讲 导论");
        ActivityController<CourseNoteActivity> c = Robolectric.buildActivity(CourseNoteActivity.class,
                new Intent().putExtra("CourseId", 101).putExtra("note", playing)).setup();
        CourseNoteActivity notes = c.get();
        // The note screen starts with no notes. An empty save is refused with a prompt.
        await(() -> text(notes, R.id.tvNoteCount).equals("共0个笔记"));
        click(notes, R.id.ivAddNote);
        Activity edit = Host.follow(notes);
        assertEquals("第1讲 导论", text(edit, R.id.tvLessonTitle));
        click(edit, R.id.tvSave);
        assertTrue(screen(edit).contains("请输入笔记内容"));
        click(edit, R.id.llRelevance);
        Activity pick = Host.follow(edit);
        AdapterView<?> lessonRows = pick.findViewById(R.id.lvRelevance);
        await(() -> screen(pick).contains("课程讲义"));
        // In the relevance list, row 3 is the one that maps to the second lesson.
        clickItem(lessonRows, 3);
        // The picked lesson is handed back to the edit screen, which then shows its title.
        returnResult(edit, pick);
        assertEquals("第2讲 实操要点", text(edit, R.id.tvLessonTitle));
        ((TextView) edit.findViewById(R.id.etContent)).setText("温度控制在25度");
        click(edit, R.id.tvSave);
        // A successful save finishes the edit screen.
        await(() -> edit.isFinishing());
        // The resume makes the note list reload.
        c.pause().resume();
        await(() -> text(notes, R.id.tvNoteCount).equals("共1个笔记") && screen(notes).contains("温度控制在25度"));
        assertTrue(screen(notes).contains("第2讲 实操要点"));
        // Row 1 opens the saved note for editing with its content filled in.
        clickItem(notes.findViewById(R.id.lvNote), 1);
        Activity modify = Host.follow(notes);
        await(() -> text(modify, R.id.etContent).equals("温度控制在25度"));
        ((TextView) modify.findViewById(R.id.etContent)).setText("温度控制在28度");
        click(modify, R.id.tvSave);
        await(() -> modify.isFinishing());
        // The edit screen's result comes back to the list, which shows a save message.
        returnResult(notes, modify);
        assertTrue(screen(notes).contains("保存成功"));
        c.pause().resume();
        await(() -> screen(notes).contains("温度控制在28度"));
        Activity byCourse = Host.launch(CourseStateNoteActivity.class, new Intent());
        await(() -> screen(byCourse).contains("番茄大棚种植入门") && screen(byCourse).contains("1个笔记"));
        clickItem(byCourse.findViewById(R.id.lvCourseNotes), 1);
        // Row 1 of the by-course list opens that course's notes with CourseId 101.
        assertEquals(101, shadowOf(byCourse).getNextStartedActivity().getIntExtra("CourseId", 0));
    }

    @Test
    public void deleteOneNoteAndAllNotesOfACourse() {
        int me = member(14);
        // Seeds three notes: two in course 101 and one in 102. lastModified now()+i gives each
        // note a different time.
        for (int i = 1; i <= 3; i++) {
            // lessonId -1 is the value stored for every seeded note.
            ServerData.add(Host.server(), "notes", row("noteId", 99000 + i, "state", 1, "content", "笔记" + i, "courseId", i == 3 ? 102 : 101,
                    "creatorId", me, "lessonId", -1, "createdTime", now(), "lastModified", now() + i));
        }
        Activity byCourse = Host.launch(CourseStateNoteActivity.class, new Intent());
        AdapterView<?> courses = byCourse.findViewById(R.id.lvCourseNotes);
        // The by-course screen groups the two course-101 notes as "2个笔记" and also lists the course
        // of note 3.
        await(byCourse, () -> screen(byCourse).contains("2个笔记") && screen(byCourse).contains("果树修剪实操"));
        Activity notes = Host.launch(CourseNoteActivity.class, new Intent().putExtra("CourseId", 101));
        await(() -> text(notes, R.id.tvNoteCount).equals("共2个笔记"));
        // A second is given before the delete icon is tapped.
        Host.pass(Duration.ofSeconds(1));
        ((AdapterView<?>) notes.findViewById(R.id.lvNote)).getChildAt(1).findViewById(R.id.ivDelete).performClick();
        // tvCall is the confirm button in the topmost window, located by window().
        window(R.id.tvCall).performClick();
        await(notes, () -> text(notes, R.id.tvNoteCount).equals("共1个笔记"));
        // Deleting row 1 removed note 99002 on the server.
        assertNull(ServerData.find(Host.server(), "notes", "noteId", 99002));
        // Row 1 of the by-course list is course 101.
        View row = courses.getChildAt(1);
        assertTrue(Host.describe(row).contains("番茄大棚种植入门"));
        Host.pass(Duration.ofSeconds(1));
        // Deleting the course row asks for confirmation the same way, then removes that course's
        // remaining note.
        row.findViewById(R.id.ivDelete).performClick();
        window(R.id.tvCall).performClick();
        // Course 101 leaves the list, while the course of the 102 note stays.
        await(() -> !screen(byCourse).contains("番茄大棚种植入门") && screen(byCourse).contains("删除成功"));
        assertTrue(screen(byCourse).contains("果树修剪实操"));
        assertNull(ServerData.find(Host.server(), "notes", "noteId", 99001));
    }

    // ---- rating ----

    @Test
    public void rateScreenShowsItsLayout() {
        Activity rate = Host.launch(CourseRateActivity.class, new Intent());
        // Only checks that the rating screen opens with its title; no data is involved.
        assertTrue(screen(rate).contains("课程评价"));
    }
}
