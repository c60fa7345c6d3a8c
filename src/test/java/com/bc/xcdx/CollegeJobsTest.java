/*
 * Drives the app under Robolectric through the college side of its screens: the college home page
 * and its tiles, college news and its pictures, notices, course lists filtered by college, hot
 * courses, search, column screens, joining and leaving a college by invite code, partner academies
 * and the message centre with its red dot. Each test signs in through Host or clears the stored
 * member, then taps views and checks either the text Host.describe gives for a window or the
 * intents a screen started. The helpers let a second pass before each tap, and open hands the
 * started intent to Host.follow to get the next screen. Tests that add or change server records
 * through ServerData undo them in finally blocks, since later tests read the same data.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.activity.CommonWebActivity;
import com.bc.xcdx.activity.community.CommunityMessageActivity;
import com.bc.xcdx.activity.course.AcademyCourseListActivity;
import com.bc.xcdx.activity.course.AcademyListActivity;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.activity.course.EnterpriseTopicDetailActivity;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.activity.enterprise.ListNewsActivity;
import com.bc.xcdx.activity.enterprise.SlidePagerActivity;
import com.bc.xcdx.activity.enterprise.ViewNewsActivity;
import com.bc.xcdx.activity.exam.ExamListActivity;
import com.bc.xcdx.activity.exam.NoExamActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.main.AcademyNoticeActivity;
import com.bc.xcdx.activity.main.ColumnCourseActivity;
import com.bc.xcdx.activity.main.ColumnCourseListActivity;
import com.bc.xcdx.activity.main.EnterpriseCourseListActivity;
import com.bc.xcdx.activity.main.HotCourseActivity;
import com.bc.xcdx.activity.main.ListEnterpriseActivity;
import com.bc.xcdx.activity.main.MessageActivity;
import com.bc.xcdx.activity.main.MessageListActivity;
import com.bc.xcdx.activity.main.MiddlePageActivity;
import com.bc.xcdx.activity.main.NoticeDetailActivity;
import com.bc.xcdx.activity.maintabs.EnterpriseHomeFragment;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.activity.personal.CollegeInfoActivity;
import com.bc.xcdx.model.Message;
import com.bc.xcdx.utils.SharedUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** College pages, joining a college and the message centre, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CollegeJobsTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        Host.quiet();
    }

    /** Signs in (phone non-null), then starts the app from its launcher and returns the main screen. */
    private static Activity main(String phone) {
        // A null phone skips signing in, so main(null) starts the app with whatever member is
        // stored at that moment: no one after TAG_MEMBER was cleared, or the same member again
        // when a test wants a fresh main screen.
        if (phone != null) {
            Host.signIn(phone, "123456");
        }
        Activity main = Host.start();
        // Every path through the launcher must end on MixMainActivity; callers then read its
        // startCode extra and its home fragment.
        assertTrue(main instanceof MixMainActivity);
        return main;
    }

    /**
     * The whole decor view is described, so text from fragments hosted in the activity, such as
     * the college home tab, is part of the result; assertions match entries written as #viewId
     * "text".
     */
    private static String screen(Activity a) {
        return Host.describe(a.getWindow().getDecorView());
    }

    /**
     * Goes through Host.await rather than one read, so it is used for text that only comes after a
     * server reply, while screen(..).contains is kept for text that an earlier shows call already
     * found on the same screen.
     */
    private static boolean shows(Activity a, String text) {
        return Host.await(() -> screen(a).contains(text));
    }

    private static void tap(View v) {
        // One second of time passes before each click; unlike the community tests' click, the
        // result of performClick is not asserted here.
        Host.pass(Duration.ofSeconds(1));
        v.performClick();
    }

    /** Taps a view and opens what the screen started. */
    private static Activity open(Activity from, View v) {
        // The tap must start an activity: Host.follow(from) takes what from started and makes it
        // the running next screen, which the test then inspects.
        tap(v);
        return Host.follow(from);
    }

    /** Taps list row position (row 0 is the pull-to-refresh header where there is one). */
    private static Intent row(Activity a, int listId, int position) {
        // The position is a ListView position, so a header counts: with a pull-to-refresh header
        // at 0, position 1 is the first data row. getNextStartedActivity removes the intent it
        // returns, so each call sees only what this click started, or null when the click started
        // nothing.
        Host.pass(Duration.ofSeconds(1));
        ListView list = a.findViewById(listId);
        list.performItemClick(null, position, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private static View home(int id) {
        // Reads views through the static EnterpriseHomeFragment.instance, so it works only after
        // the main screen has created that fragment and its view.
        return EnterpriseHomeFragment.instance.getView().findViewById(id);
    }

    private static String hud(Activity a) {
        // Gives the same description as screen; the invite-code checks use it to look for the
        // messages shown after a confirm.
        return Host.describe(a.getWindow().getDecorView());
    }

    @Test
    public void collegeHomeShowsTopicsNewsAndOpensItsTiles() {
        Activity main = main(Host.COLLEGE);
        // startCode 1 marks a main screen started for a college member; the learner's main screen
        // in the join test carries 0 and is replaced by one with 1 after binding.
        assertEquals(1, main.getIntent().getIntExtra("startCode", -1));
        assertTrue(shows(main, "学院精品课"));
        assertTrue(shows(main, "#tvEnterpriseTop \"智慧温室实训基地投入使用\""));
        assertTrue(screen(main).contains("#tvEnterpriseName \"青禾农业学院\""));

        // The banner's first child holds its pages, and the first page is the top news item;
        // tapping it must open ViewNewsActivity with that item's title as the title extra.
        tap(((ViewGroup) ((ViewGroup) home(R.id.homeBanner)).getChildAt(0)).getChildAt(0));
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("智慧温室实训基地投入使用", news.getStringExtra("title"));

        ListView topics = (ListView) home(R.id.lvSystemCourse);
        Host.pass(Duration.ofSeconds(1));
        // Position 0 must open topic 3 as a college topic, with isEnterprise passed as the string
        // "true" rather than a boolean.
        topics.performItemClick(null, 0, 0);
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterpriseTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(3, topic.getIntExtra("homeTopicId", 0));
        assertEquals("true", topic.getStringExtra("isEnterprise"));

        // tiles and screens are parallel: tiles[i] must start screens[i], e.g. i = 2 taps
        // rlHotCourse and expects HotCourseActivity. Each pass pops one started intent, so a tile
        // that starts nothing leaves next null and fails on getComponent; only the course tile is
        // also checked for EnterpriseId 1.
        int[] tiles = {R.id.rlEnterpriseCourse, R.id.rlNotification, R.id.rlHotCourse, R.id.rlTest,
                R.id.llEnterpriseTopMore, R.id.llEnterpriseSearch, R.id.llNews};
        Class<?>[] screens = {EnterpriseCourseListActivity.class, AcademyNoticeActivity.class, HotCourseActivity.class,
                ExamListActivity.class, ListNewsActivity.class, CourseSearchActivity.class, MessageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(home(tiles[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                assertEquals(1, next.getIntExtra("EnterpriseId", -1));
            }
        }
    }

    @Test
    public void collegeNewsOpensArticleAndItsPictures() throws Exception {
        Activity main = main(Host.COLLEGE);
        // The top news title must be on the home page before the more-news entry, which opens
        // ListNewsActivity, is tapped.
        assertTrue(shows(main, "智慧温室实训基地投入使用"));
        Activity list = open(main, home(R.id.llEnterpriseTopMore));
        assertTrue(shows(list, "学院春季开学典礼顺利举行"));
        assertTrue(screen(list).contains("青禾农业学院"));

        // Position 2 counts the list's header and must carry newsId 1, the article whose title the
        // news screen then shows.
        Intent pick = row(list, R.id.clvNews, 2);
        assertEquals(1, pick.getIntExtra("newsId", 0));
        ViewNewsActivity news = Host.launch(ViewNewsActivity.class, pick);
        assertTrue(screen(news).contains("#tvContentTitle \"学院春季开学典礼顺利举行\""));
        WebView web = news.findViewById(R.id.wvContent);
        // The article body reaches the WebView through loadDataWithBaseURL, so the test waits
        // until Robolectric has recorded such a call and then reads its html data.
        assertTrue(Host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("百余名学员参加"));

        // the page's script hands a tapped picture to the app, which opens the article's pictures there
        String src = html.replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
        ((ViewNewsActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner")).openImage(src);
        // The greedy leading .* in the pattern above leaves src as the last img address in the
        // article; with the two pictures news/1.png and news/1b.png that is the second, so the
        // slide screen must start at currentPosition 1. An article with no img tag would hand the
        // whole page over instead.
        Intent slide = shadowOf(news).getNextStartedActivity();
        assertEquals(SlidePagerActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals("[news/1.png, news/1b.png]", slide.getSerializableExtra(SlidePagerActivity.EXTRA_PICTURES).toString());
        assertEquals(1, slide.getIntExtra("currentPosition", -1));
    }

    @Test
    public void collegeNoticesOpenTheirDetail() {
        Activity main = main(Host.COLLEGE);
        Activity notices = open(main, home(R.id.rlNotification));
        assertTrue(shows(notices, "共2条通知"));
        assertTrue(screen(notices).contains("实训基地开放时间"));
        // Position 2 counts the notice list's header; the intent it starts is launched as
        // NoticeDetailActivity, whose title and body must be those of 实训基地开放时间.
        Activity detail = Host.launch(NoticeDetailActivity.class, row(notices, R.id.lvNoticeList, 2));
        assertTrue(shows(detail, "#tvNoticeTitle \"实训基地开放时间\""));
        assertTrue(screen(detail).contains("每周二、四下午开放"));
    }

    @Test
    public void collegeCoursesFilteredByCollege() {
        Activity main = main(Host.COLLEGE);
        Activity courses = open(main, home(R.id.rlEnterpriseCourse));
        // Before any filter the list holds the college's own two courses, so the partner college's
        // 乡村旅游策划 is absent.
        assertTrue(shows(courses, "2个课程"));
        assertTrue(screen(courses).contains("智慧温室管理"));
        assertFalse(screen(courses).contains("乡村旅游策划"));

        // The filter panel opens first; its college entry then starts ListEnterpriseActivity as a
        // picker whose answer comes back as an activity result.
        tap(courses.findViewById(R.id.llFiltrate));
        Activity picker = open(courses, courses.findViewById(R.id.llCourseClassify));
        assertTrue(picker instanceof ListEnterpriseActivity);
        assertTrue(shows(picker, "塔山合作学院"));
        assertTrue(screen(picker).contains("不限"));
        // Row 0 of the picker is 不限 and position 2 must be 塔山合作学院, whose name then shows in
        // tvCourseClassify; the list reloads only once tvCostConfirm is tapped, after which it
        // holds that college's single course.
        choose(courses, picker, 2);
        assertTrue(screen(courses).contains("#tvCourseClassify \"塔山合作学院\""));
        tap(courses.findViewById(R.id.tvCostConfirm));
        assertTrue(shows(courses, "1个课程"));
        assertTrue(screen(courses).contains("乡村旅游策划"));

        // With the header at 0, position 1 is the only course left, id 203, opened as a college
        // course.
        Intent detail = row(courses, R.id.lvCourse, 1);
        assertEquals(CourseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(203, detail.getIntExtra("courseId", 0));
        assertEquals("true", detail.getStringExtra("isEnterprise"));
    }

    /** Picks a row of the college picker and hands its answer back to the course list. */
    private static void choose(Activity courses, Activity picker, int position) {
        // Robolectric does not pass results between activities on its own, so after the tapped row
        // finishes the picker, its result code and intent are handed to the course list's
        // onActivityResult through receiveResult, with the picker's own intent as the request.
        Host.pass(Duration.ofSeconds(1));
        ((ListView) picker.findViewById(R.id.lvListEnterprise)).performItemClick(null, position, 0);
        assertTrue(picker.isFinishing());
        shadowOf(courses).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // rules: "不限" drops the college filter; the list needs a signed-in member
    @Test
    public void collegeFilterUnlimitedAndSignInRule() {
        Host.signIn(Host.COLLEGE, "123456");
        // The course list is started directly with EnterpriseId 1, without going through the home
        // page.
        Activity courses = Host.launch(EnterpriseCourseListActivity.class, new Intent().putExtra("EnterpriseId", 1));
        assertTrue(shows(courses, "2个课程"));
        tap(courses.findViewById(R.id.llFiltrate));
        Activity picker = open(courses, courses.findViewById(R.id.llCourseClassify));
        assertTrue(shows(picker, "不限"));
        // Choosing 不限 and confirming lifts the college filter, so courses of both colleges are
        // listed.
        choose(courses, picker, 0);
        tap(courses.findViewById(R.id.tvCostConfirm));
        assertTrue(shows(courses, "乡村旅游策划"));
        assertTrue(screen(courses).contains("智慧温室管理"));

        // Saving null under TAG_MEMBER removes the signed-in member; the same list started again
        // must finish itself at once and start LoginActivity.
        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", null);
        Activity guest = Host.launch(EnterpriseCourseListActivity.class, new Intent().putExtra("EnterpriseId", 1));
        assertTrue(guest.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotCollegeCoursesOpenCourseOrAllCourses() {
        Activity main = main(Host.COLLEGE);
        Activity hot = open(main, home(R.id.rlHotCourse));
        assertTrue(shows(hot, "学院新生导学"));
        assertTrue(screen(hot).contains("智慧温室管理"));
        assertTrue(screen(hot).contains("查看全部课程"));
        // Positions count the header: 1 is the first hot course (id 201) and 3, after the two
        // listed courses, is the 查看全部课程 row, which opens the full college course list instead of a
        // course.
        Intent first = row(hot, R.id.lvHotCourse, 1);
        assertEquals(CourseDetailsActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(201, first.getIntExtra("courseId", 0));
        Intent all = row(hot, R.id.lvHotCourse, 3);
        assertEquals(EnterpriseCourseListActivity.class.getName(), all.getComponent().getClassName());
    }

    // as the app reaches it: college search, then the column list of college courses
    @Test
    public void columnCourseListFromCollegeSearch() {
        Activity main = main(Host.COLLEGE);
        Activity search = open(main, home(R.id.llEnterpriseSearch));
        ((TextView) search.findViewById(R.id.etCourseSelect)).setText("温室");
        // The keyword typed into etCourseSelect is searched when llCourseSearch is tapped, which
        // starts MiddlePageActivity with the college courses matching it.
        Activity middle = open(search, search.findViewById(R.id.llCourseSearch));
        assertTrue(middle instanceof MiddlePageActivity);
        assertTrue(shows(middle, "智慧温室管理"));
        Activity column = open(middle, middle.findViewById(R.id.tvMoreEnterpriseCourse));
        assertTrue(column instanceof ColumnCourseListActivity);
        assertTrue(shows(column, "智慧温室管理"));
        assertTrue(screen(column).contains("为您找到以下包含\"温室\"的课程"));
        // The column list keeps the keyword: only courses whose names contain 温室 are listed, so
        // 学院新生导学 is not.
        assertFalse(screen(column).contains("学院新生导学"));
    }

    // column screen (nothing in the code opens it; started as Android would, with the extras it reads)
    @Test
    public void columnScreenListsCollegeCategoriesAndTheirCourses() {
        Host.signIn(Host.COLLEGE, "123456");
        // CheckEntId selects the college and title becomes the screen title; both are extras this
        // screen reads.
        Activity column = Host.launch(ColumnCourseActivity.class,
                new Intent().putExtra("CheckEntId", 1).putExtra("title", "学院栏目"));
        assertTrue(screen(column).contains("#tvTitle \"学院栏目\""));
        assertTrue(shows(column, "农业经营"));
        assertTrue(screen(column).contains("种植技术"));
        assertTrue(shows(column, "智慧温室管理"));
        Host.pass(Duration.ofSeconds(1));
        ((ListView) column.findViewById(R.id.lvColumnLeft)).performItemClick(null, 1, 0);
        assertTrue(shows(column, "学院新生导学"));
        assertFalse(screen(column).contains("智慧温室管理"));
    }

    @Test
    public void joinCollegeByInviteCodeThenLeave() {
        // The learner's member record is read from the server's data before anything runs; the
        // later learner.has checks read this same object as the bind changes it, and the finally
        // block puts it back to an unbound state.
        JsonObject learner = ServerData.find(Host.server(), "members", "memberId", 1);
        try {
            Activity main = main(Host.LEARNER);
            assertEquals(0, main.getIntent().getIntExtra("startCode", -1));
            // The fourth tab holds the school entry, which opens CollegeInfoActivity for a
            // signed-in member.
            tap(main.findViewById(R.id.llTab4));
            Activity college = open(main, main.findViewById(R.id.llSchool));
            assertTrue(college instanceof CollegeInfoActivity);
            // tvBindCollege shows the invite-code popup, whose confirm sends the code; the test
            // then waits for a second popup to replace it, the confirmation naming the college the
            // code belongs to.
            tap(college.findViewById(R.id.tvBindCollege));
            PopupWindow code = shadowOf(Host.app()).getLatestPopupWindow();
            ((TextView) code.getContentView().findViewById(R.id.etCollegeInviteCode)).setText("QH2024");
            code.getContentView().findViewById(R.id.tvCodeConfirm).performClick();
            assertTrue(Host.await(() -> shadowOf(Host.app()).getLatestPopupWindow() != code));
            PopupWindow confirm = shadowOf(Host.app()).getLatestPopupWindow();
            assertEquals("确定绑定青禾农业学院吗？",
                    ((TextView) confirm.getContentView().findViewById(R.id.tvBindCollegeName)).getText().toString());
            confirm.getContentView().findViewById(R.id.tvBindConfirm).performClick();
            // Confirming the bind must reach the server, which writes enterpriseId into the
            // learner's record.
            assertTrue(Host.await(() -> learner.has("enterpriseId")));
            synchronized (Host.server().store) { // the college's details come after the bind's 500 ms wait
                Host.settle(300);
                Host.pass(Duration.ofSeconds(1));
            }
            // Once bound the screen shows the unbind entry, the member stored on the phone has
            // isHaveEnterprise 1 and enterpriseId 1, and the college's details are kept under the
            // ENTERPRISE tag.
            assertTrue(shows(college, "#tvUnbindCollege"));
            String stored = SharedUtil.getInstance().getTagSp("TAG_MEMBER");
            assertTrue(stored.contains("\"isHaveEnterprise\":1") && stored.contains("\"enterpriseId\":1"));
            assertTrue(SharedUtil.getInstance().getTagSp("ENTERPRISE").contains("青禾农业学院"));
            // After binding, the college screen itself starts a new main screen, now with
            // startCode 1 and the college home page.
            Activity collegeMain = Host.follow(college);
            assertEquals(1, collegeMain.getIntent().getIntExtra("startCode", -1));
            assertTrue(shows(collegeMain, "#tvEnterpriseName \"青禾农业学院\""));
            assertTrue(shows(collegeMain, "智慧温室实训基地投入使用"));

            tap(collegeMain.findViewById(R.id.llTab4));
            Activity info = open(collegeMain, collegeMain.findViewById(R.id.llSchool));
            assertTrue(shows(info, "#tvCollegeName \"青禾农业学院\""));
            // Unbinding goes through a confirmation popup; the started activity is only peeked so
            // Host.follow can still take it.
            tap(info.findViewById(R.id.tvUnbindCollege));
            shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvUnBindConfirm).performClick();
            assertTrue(Host.await(() -> shadowOf(info).peekNextStartedActivity() != null));
            Activity learnerMain = Host.follow(info);
            assertEquals(0, learnerMain.getIntent().getIntExtra("startCode", -1));
            // Unbinding resets the stored member to isHaveEnterprise 0 and leaves the server
            // record with no enterpriseId or a JSON null in its place.
            assertTrue(SharedUtil.getInstance().getTagSp("TAG_MEMBER").contains("\"isHaveEnterprise\":0"));
            assertFalse(learner.has("enterpriseId") && !learner.get("enterpriseId").isJsonNull());
        } finally {
            // Restores the learner record even when an assertion above failed, so the bind cannot
            // carry into other tests that start as this learner.
            learner.addProperty("isHaveEnterprise", 0);
            learner.remove("enterpriseId");
            learner.remove("enterpriseName");
        }
    }

    // checks: empty code, wrong code, not signed in
    @Test
    public void inviteCodeChecks() {
        // This number's member is the record with memberId 4, which the wrong-code check reads
        // from the server below.
        Host.signIn("13800000004", "123456");
        Activity college = Host.launch(CollegeInfoActivity.class, new Intent());
        tap(college.findViewById(R.id.tvBindCollege));
        PopupWindow code = shadowOf(Host.app()).getLatestPopupWindow();
        // Confirming with an empty code field must show 请输入邀请码.
        code.getContentView().findViewById(R.id.tvCodeConfirm).performClick();
        assertTrue(hud(college).contains("请输入邀请码"));

        Host.pass(Duration.ofSeconds(3));
        tap(college.findViewById(R.id.tvBindCollege));
        PopupWindow again = shadowOf(Host.app()).getLatestPopupWindow();
        ((TextView) again.getContentView().findViewById(R.id.etCollegeInviteCode)).setText("XX0000");
        again.getContentView().findViewById(R.id.tvCodeConfirm).performClick();
        // A code no college owns gives 邀请码无效; the code popup stays the latest one, so no
        // confirmation opened, and the member record gains no enterpriseId.
        assertTrue(Host.await(() -> hud(college).contains("邀请码无效")));
        assertTrue(shadowOf(Host.app()).getLatestPopupWindow() == again);
        assertNull(ServerData.find(Host.server(), "members", "memberId", 4).get("enterpriseId"));

        // With the stored member cleared, main(null) starts as a guest, and the same school entry
        // starts LoginActivity instead of CollegeInfoActivity.
        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", null);
        Activity main = main(null);
        tap(main.findViewById(R.id.llTab4));
        tap(main.findViewById(R.id.llSchool));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // partner academies (nothing in the code opens the list; started as Android would)
    @Test
    public void partnerAcademiesAndTheirCourses() {
        Host.signIn(Host.COLLEGE, "123456");
        Activity academies = Host.launch(AcademyListActivity.class, new Intent());
        // The academy list shows partner colleges only: one academy with its learner count, and
        // not the member's own college.
        assertTrue(shows(academies, "1个学院"));
        assertTrue(screen(academies).contains("塔山合作学院"));
        assertTrue(screen(academies).contains("15人学习"));
        assertFalse(screen(academies).contains("青禾农业学院"));
        // Position 1, after the header, opens that academy's course list titled with its name.
        Activity courses = Host.launch(AcademyCourseListActivity.class, row(academies, R.id.lvAcademyList, 1));
        assertTrue(screen(courses).contains("#tvTitle \"塔山合作学院\""));
        assertTrue(shows(courses, "乡村旅游策划"));

        // Guests are sent to login from this list as from the course lists.
        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", null);
        Activity guest = Host.launch(AcademyListActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageCentreRedDotFollowsWhatWasRead() {
        // A new teacher-group message for member 4 with linkType 2 and a send time in seconds; it
        // stays in the server data until the finally block removes it, and is what makes the
        // unread state behind the red dots.
        JsonObject fresh = new JsonObject();
        fresh.addProperty("messageId", 1201);
        fresh.addProperty("groupType", 3);
        fresh.addProperty("receiverId", 4);
        fresh.addProperty("messageContent", "李老师的新学员留言");
        fresh.addProperty("linkType", 2);
        fresh.addProperty("linkParams", "4");
        fresh.addProperty("sentTimestamp", System.currentTimeMillis() / 1000);
        ServerData.add(Host.server(), "messages", fresh);
        try {
            Activity main = main("13800000004");
            tap(main.findViewById(R.id.llTab4));
            tap(main.findViewById(R.id.llMessage));
            Intent centre = shadowOf(main).getNextStartedActivity();
            // MessageActivity is built through an ActivityController instead of Host.launch, so
            // the test can later pause and resume this same screen.
            ActivityController<MessageActivity> ctl = Robolectric.buildActivity(MessageActivity.class, centre).setup();
            Activity messages = ctl.get();
            assertTrue(shows(messages, "李老师的新学员留言"));
            assertTrue(screen(messages).contains("#ivTeacherMsgTip"));
            // TAG_SHOW_RED_POINT is the stored flag behind the main screen's message dot: "1"
            // while something is unread, and a new main screen for the same member shows
            // #ivMsgTip.
            assertEquals("1", SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT"));
            assertTrue(shows(main(null), "#ivMsgTip"));

            for (int group : new int[] {R.id.llTeacher, R.id.llCourse, R.id.llNotice}) {
                Activity list = open(messages, messages.findViewById(group));
                assertTrue(list instanceof MessageListActivity);
                // A count above 2 means rows beyond the list's header and footer arrived for this
                // group.
                assertTrue(Host.await(() -> ((ListView) list.findViewById(R.id.lvMessage)).getCount() > 2));
            }
            // The centre's own tip does not change while the lists are open; only its pause and
            // resume, as when the user comes back to it, clear the tip and set the stored flag to
            // "0".
            assertTrue(screen(messages).contains("#ivTeacherMsgTip"));
            ctl.pause().resume();
            assertTrue(Host.await(() -> "0".equals(SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT"))));
            assertFalse(screen(messages).contains("MsgTip"));
            Activity after = main(null);
            // Host.settle gives the new main screen time before the absence check, which would
            // otherwise pass on a screen that had not loaded yet.
            Host.settle(500);
            assertFalse(screen(after).contains("#ivMsgTip"));

            // The community entry of the centre opens CommunityMessageActivity.
            tap(messages.findViewById(R.id.llCom));
            Intent com = shadowOf(messages).getNextStartedActivity();
            assertEquals(CommunityMessageActivity.class.getName(), com.getComponent().getClassName());
        } finally {
            ServerData.remove(Host.server(), "messages", "messageId", 1201);
        }
    }

    @Test
    public void groupMessagesOpenWhatTheirLinksName() {
        Activity main = main(Host.COLLEGE);
        // llNews on the college home opens the message centre, as in the tile table above.
        Activity centre = open(main, home(R.id.llNews));
        assertTrue(shows(centre, "设施蔬菜种植期中考试已开始"));
        // byType and key are indexed by a message's linkType: byType[t] is the screen a row of
        // that type must open and key[t] the int extra that must equal its linkParams, e.g. type 3
        // opens EnterpriseTopicDetailActivity with homeTopicId. Index 0 is null, and type 7 has no
        // key but opens the protocol page.
        Class<?>[] byType = {null, CourseDetailsActivity.class, TeacherHomeActivity.class, EnterpriseTopicDetailActivity.class,
                ViewNewsActivity.class, NoticeDetailActivity.class, NoExamActivity.class, CommonWebActivity.class};
        String[] key = {null, "courseId", "teacherId", "homeTopicId", "newsId", "NoticeId", "examPoolId", null};
        Set<Integer> seen = new HashSet<>();
        for (int group : new int[] {R.id.llCourse, R.id.llNotice, R.id.llTeacher, R.id.llSchool}) {
            Activity list = open(centre, centre.findViewById(group));
            ListView rows = list.findViewById(R.id.lvMessage);
            assertTrue(Host.await(() -> rows.getCount() > 2));
            // Positions 1 to count - 2 skip the header at 0 and the footer at the end, so each
            // visited position holds a Message.
            for (int i = 1; i < rows.getCount() - 1; i++) {
                Message msg = (Message) rows.getItemAtPosition(i);
                // Each row click pops exactly one intent, so the intent here belongs to msg.
                Intent next = row(list, R.id.lvMessage, i);
                int type = msg.getLinkType();
                seen.add(type);
                assertEquals(byType[type].getName(), next.getComponent().getClassName());
                if (key[type] != null) {
                    assertEquals(Integer.parseInt(msg.getLinkParams()), next.getIntExtra(key[type], 0));
                } else {
                    // For type 7 the web screen is launched and must load a URL ending in
                    // /protocol.html under the title 用户协议.
                    Activity web = Host.launch(CommonWebActivity.class, next);
                    assertTrue(screen(web).contains("\"用户协议\""));
                    assertTrue(shadowOf((WebView) web.findViewById(R.id.wvContent)).getLastLoadedUrl().endsWith("/protocol.html"));
                }
                // News and notice links are followed one step further, to check that the target
                // screen loads the content the message points to.
                if (type == 4) {
                    Activity news = Host.launch(ViewNewsActivity.class, next);
                    WebView content = news.findViewById(R.id.wvContent);
                    assertTrue(Host.await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null));
                    assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("开学典礼"));
                }
                if (type == 5) {
                    assertTrue(shows(Host.launch(NoticeDetailActivity.class, next), "关于期中考试安排的通知"));
                }
            }
        }
        // Seven distinct types across the four groups means each linkType from 1 to 7 appeared at
        // least once, since a type 0 fails on byType's null entry and one above 7 falls outside
        // the tables.
        assertEquals(7, seen.size());
    }
}
