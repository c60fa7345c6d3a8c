/*
 * Drives the home page and the course-finding screens under Robolectric. This covers the main
 * screen's sections and banner, daily sign-in, categories, course and package lists with sorting,
 * filters and paging, search with history, and the topic, package and teacher pages. Each test
 * starts from Host.start() or Host.launch, moves by tapping views or list rows, and reads screens
 * and lists back as text through Host.describe. tap and row return the activity that was started
 * via Host.follow, while press only peeks at the started Intent, so a caller that does not follow
 * must drain it. Tests that add server records remove them in finally blocks.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.CourseIntroduceActivity;
import com.bc.xcdx.activity.course.CourseListActivity;
import com.bc.xcdx.activity.course.CoursePackageListActivity;
import com.bc.xcdx.activity.course.CoursePackageTopicDetailActivity;
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.activity.course.DailyNewActivity;
import com.bc.xcdx.activity.course.EnterpriseTopicDetailActivity;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.activity.course.TeacherListActivity;
import com.bc.xcdx.activity.course.category.ChoiceCourseTypeActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.main.MiddlePageActivity;
import com.bc.xcdx.activity.main.WebViewActivity;
import com.bc.xcdx.activity.maintabs.CourseTypeFragmentContainerActivity;
import com.bc.xcdx.base.Constant;
import com.bc.xcdx.utils.SharedUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page and finding courses, reached from the main screen as the app leads there. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        Host.quiet();
    }

    // ---- helpers ----

    /** The app's start: launcher, splash, then the main screen it opens. */
    private static Activity main() {
        // Runs as whoever was last signed in through Host.signIn. Tests that never sign in see the
        // guest screens.
        return Host.start();
    }

    private static String screen(Activity a) {
        return Host.describe(a.getWindow().getDecorView());
    }

    /** Taps a view as a user would and returns what it opened (null when nothing). */
    private static Activity tap(Activity a, int id) {
        return tap(a, a.findViewById(id));
    }

    private static Activity tap(Activity a, View v) {
        // A second passes before each tap, so back-to-back taps are spaced as a user's would be.
        // The 50 ms settle then lets the click's work run before the started activity is followed.
        Host.pass(Duration.ofSeconds(1));
        v.performClick();
        Host.settle(50);
        return Host.follow(a);
    }

    /** Taps row `position` (adapter position, headers included) of a list or grid; returns what it asked to start. */
    private static Intent press(Activity a, AdapterView<?> list, int position) {
        Host.pass(Duration.ofSeconds(1));
        Adapter ad = list.getAdapter();
        // The row view comes fresh from the adapter rather than from the list's children, so
        // positions not yet laid out can be pressed too. Headers count in the position.
        list.performItemClick(ad.getView(position, null, list), position, ad.getItemId(position));
        Host.settle(50);
        // peek leaves the Intent queued, so row() can still follow it. Callers that only press
        // must take it off with getNextStartedActivity before their next tap, as the package and
        // topic tests do.
        return shadowOf(a).peekNextStartedActivity();
    }

    private static Intent press(Activity a, int listId, int position) {
        return press(a, (AdapterView<?>) a.findViewById(listId), position);
    }

    /** Taps a row and opens what it started. */
    private static Activity row(Activity a, AdapterView<?> list, int position) {
        press(a, list, position);
        return Host.follow(a);
    }

    private static Activity row(Activity a, int listId, int position) {
        return row(a, (AdapterView<?>) a.findViewById(listId), position);
    }

    /** The texts of every row the list's adapter holds, in order. */
    private static String rows(View v) {
        AdapterView<?> list = (AdapterView<?>) v;
        Adapter ad = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            // Renders each adapter position into a new view, headers and footers included, and
            // separates rows with "----" lines. A list without an adapter gives an empty string,
            // so shows keeps waiting until one is set.
            out.append(Host.describe(ad.getView(i, null, list))).append("----\n");
        }
        return out.toString();
    }

    private static String rows(Activity a, int listId) {
        return rows(a.findViewById(listId));
    }

    private static boolean shows(Activity a, int listId, String text) {
        // Waits through Host.await, so rows filled in by a later server reply are still seen.
        return Host.await(() -> rows(a, listId).contains(text));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String popupText() {
        PopupWindow p = shadowOf(Host.app()).getLatestPopupWindow();
        // Returns empty when no popup was ever shown or the latest one was dismissed, so contains
        // checks fail rather than throw.
        return p == null || !p.isShowing() ? "" : Host.describe(p.getContentView());
    }

    /** The footer of a paged list: tapping it loads the next page; its text tells whether more can come. */
    private static View footer(ListView list) {
        HeaderViewListAdapter ad = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last adapter position; together with the header it adds two to the
        // count, as the paging test checks with 25 + 2.
        return ad.getView(ad.getCount() - 1, null, list);
    }

    /** Taps a share platform in the share panel the screen opened. */
    private static void share(String platform) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = d.findViewById(R.id.gvShare);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches cells by text containment and clicks each cell that matches.
            if (Host.describe(grid.getAdapter().getView(i, null, grid)).contains(platform)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // Gives the chosen platform's share work time to run before the caller looks for its
        // popup.
        Host.settle(100);
    }

    /** The course list the app opens for a search typed on the search screen. */
    private static Activity search(Activity searchScreen, String words) {
        type(searchScreen, R.id.etCourseSelect, words);
        // Returns null when the tap opened nothing, which the empty-search test relies on.
        return tap(searchScreen, R.id.llCourseSearch);
    }


    @Test
    public void homeShowsItsSectionsAndBannerAdsOpenWhatTheirTypeNames() {
        Activity main = main();
        assertTrue(shows(main, R.id.gvCourseCategory, "养殖技术"));
        assertTrue(rows(main, R.id.gvCourseCategory).contains("更多"));
        assertTrue(shows(main, R.id.lvRecommendCourse, "番茄大棚种植入门"));
        assertTrue(shows(main, R.id.gvRecommendTeacher, "李老师"));
        assertTrue(shows(main, R.id.lvColumn, "春耕专题"));
        assertTrue(shows(main, R.id.lvSystemCourse, "种植技术系统课"));
        // A guest with no stored red-point flag sees no message dot.
        assertEquals(View.GONE, main.findViewById(R.id.ivMsgTip).getVisibility());

        // The banner's ViewPager is the first child of the homeBanner view.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.homeBanner)).getChildAt(0);
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4)); // a guest: no college ad
        // Banner pages 0 to 3 open a course, a topic, a teacher home and a web page, each carrying
        // the extra the loop then checks.
        Class<?>[] opens = {CourseDetailsActivity.class, EnterpriseTopicDetailActivity.class, TeacherHomeActivity.class, WebViewActivity.class};
        for (int i = 0; i < 4; i++) {
            Intent next = tapAd(main, pager, i);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            if (i == 0) assertEquals(102, next.getIntExtra("courseId", 0));
            if (i == 1) assertEquals(1, next.getIntExtra("homeTopicId", 0));
            if (i == 2) assertEquals(2, next.getIntExtra("teacherId", 0));
            if (i == 3) assertTrue(next.getStringExtra("url").endsWith("/protocol.html"));
        }

        // the red dot follows TAG_SHOW_RED_POINT (written by the message screen) when home shows again
        SharedUtil.getInstance().saveJsonByTag("TAG_SHOW_RED_POINT", "1");
        // main() starts the app again, so home reads the stored flag anew.
        assertEquals(View.VISIBLE, main().findViewById(R.id.ivMsgTip).getVisibility());
    }

    private static Intent tapAd(Activity main, ViewPager pager, int position) {
        // Jumps without a smooth scroll, then finds the page by its left edge. Pages sit side by
        // side at multiples of the pager width, so with a width of 1080, page 2 starts at 2160.
        pager.setCurrentItem(position, false);
        Host.settle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == position * pager.getWidth()) {
                Host.pass(Duration.ofSeconds(1));
                page.performClick();
                // get, not peek, takes the Intent off the queue, so the next banner's tap is read
                // on its own.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Fails the test when no laid-out child sits at that offset.
        throw new AssertionError("no banner page " + position);
    }


    @Test
    public void dailySignInShowsPopupOnFirstOpenOfTheDayOnly() {
        // Removing the member's "_signDay" field makes member 1 count as not yet signed in today,
        // so this start signs in and shows the popup.
        ServerData.find(Host.server(), "members", "memberId", 1).remove("_signDay");
        Host.signIn(Host.LEARNER, "123456");
        Activity main = main();
        assertTrue(Host.await(() -> popupText().contains("签到成功")));
        assertTrue(popupText().contains("每天签到，坚持学习"));
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        Host.pass(Duration.ofSeconds(1));
        // The llKnow control dismisses the popup.
        popup.getContentView().findViewById(R.id.llKnow).performClick();
        assertFalse(popup.isShowing());
        assertTrue(shows(main, R.id.lvRecommendCourse, "番茄大棚种植入门"));

        Activity again = main();
        // A second start the same day puts the already-signed text on the screen, and assertSame
        // shows that no new popup window was created.
        assertTrue(Host.await(() -> screen(again).contains("今天已经签到过啦")));
        assertSame(popup, shadowOf(Host.app()).getLatestPopupWindow());
    }


    /** Sets a static field of the app back to its value in a new process: the class loaded anew, apart from the tests' copy. */
    private static void asNewProcess(Class<?> type, String field) throws Exception {
        // Strips the class file's path from its resource URL to get the root of the compiled
        // classes. For example, ".../classes/com/bc/xcdx/base/Constant.class" becomes
        // ".../classes/".
        String file = type.getName().replace('.', '/') + ".class";
        URL classes = new URL(type.getResource("/" + file).toString().replace(file, ""));
        // With a null parent the fresh loader does not delegate to the tests' loader, so the class
        // is loaded again and its static initializers rerun. The loader is closed once the value
        // has been read.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, null)) {
            // getField reaches only public fields. The fresh value is stored into the tests' copy
            // of the class, which needs the value's type to be shared by both loaders, as Java's
            // core classes are.
            type.getField(field).set(null, Class.forName(type.getName(), true, fresh).getField(field).get(null));
        }
    }

    @Test
    public void categoryTabOpensTheCoursesOfAChosenCategory() throws Exception {
        asNewProcess(Constant.class, "COURSECATEGORY"); // no category page has run yet
        Activity main = main();
        assertTrue(shows(main, R.id.gvCourseCategory, "种植技术"));
        Activity tile = row(main, R.id.gvCourseCategory, 0); // a home category tile opens its courses
        assertTrue(shows(tile, R.id.lvCourse, "果树修剪实操"));
        // The tile's list holds only the tapped category's courses.
        assertFalse(rows(tile, R.id.lvCourse).contains("蛋鸡养殖全流程"));
        tap(main, R.id.llTab2);
        assertTrue(shows(main, R.id.lvLeft, "职业技能"));
        assertTrue(shows(main, R.id.lvRight, "果树栽培"));
        // Row 1 of the left list switches the right list to that group's categories, replacing the
        // first group's.
        row(main, R.id.lvLeft, 1);
        assertTrue(shows(main, R.id.lvRight, "水产养殖"));
        assertFalse(rows(main, R.id.lvRight).contains("果树栽培"));
        // Row 1 of the right list opens the course list for that category.
        Activity list = row(main, R.id.lvRight, 1);
        assertTrue(list instanceof CourseListActivity);
        assertTrue(shows(list, R.id.lvCourse, "水产养殖水质管理"));
        assertFalse(rows(list, R.id.lvCourse).contains("蛋鸡养殖全流程"));
    }

    @Test
    public void moreTileOpensTheCategoryPageWithBackButton() {
        Activity main = main();
        assertTrue(shows(main, R.id.gvCourseCategory, "农业经营"));
        Activity page = row(main, R.id.gvCourseCategory, 3); // three home categories, then "更多"
        assertTrue(page instanceof CourseTypeFragmentContainerActivity);
        assertTrue(shows(page, R.id.lvLeft, "种植技术"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivBack).getVisibility());
        // The category page opened this way shows a back button and hides the message entry.
        assertEquals(View.GONE, page.findViewById(R.id.llMessage).getVisibility());
        tap(page, R.id.ivBack);
        assertTrue(page.isFinishing());
    }


    @Test
    public void freeCoursesTileListsOnlyFreeCourses() {
        Activity list = tap(main(), R.id.llFreeCourse);
        assertTrue(shows(list, R.id.lvCourse, "农机安全操作"));
        String rows = rows(list, R.id.lvCourse);
        assertTrue(rows.contains("番茄大棚种植入门") && rows.contains("合作社财务基础"));
        // A priced course is left out.
        assertFalse(rows.contains("果树修剪实操"));
        assertFalse(rows.contains("学院新生导学")); // college courses are not platform courses
    }

    @Test
    public void courseListFiltersByFeeAndCategoryAndSortsAsChosen() {
        Activity list = tap(main(), R.id.tvMoreCourse);
        assertTrue(shows(list, R.id.lvCourse, "农产品电商运营"));
        String all = rows(list, R.id.lvCourse);
        assertTrue(all.indexOf("农产品电商运营") < all.indexOf("果树修剪实操")); // "最新": newest first

        tap(list, R.id.llComprehensive);
        row(list, R.id.lvSortRule, 1); // 价格由低到高
        assertTrue(Host.await(() -> { String r = rows(list, R.id.lvCourse);
            return r.indexOf("果树修剪实操") < r.indexOf("水产养殖水质管理") && r.indexOf("水产养殖水质管理") < r.indexOf("农产品电商运营"); }));
        tap(list, R.id.llComprehensive);
        row(list, R.id.lvSortRule, 2); // 价格由高到低
        assertTrue(Host.await(() -> rows(list, R.id.lvCourse).indexOf("农产品电商运营") < rows(list, R.id.lvCourse).indexOf("果树修剪实操")));

        tap(list, R.id.llFiltrate);
        // After choosing 收费 and confirming, free courses drop out and paid ones stay.
        tap(list, R.id.tvCost); // 收费
        tap(list, R.id.tvCostConfirm);
        assertTrue(Host.await(() -> !rows(list, R.id.lvCourse).contains("番茄大棚种植入门")));
        assertTrue(rows(list, R.id.lvCourse).contains("果树修剪实操"));
        tap(list, R.id.llFiltrate);
        // Choosing 折扣 instead keeps the discounted courses and drops the others.
        tap(list, R.id.tvDiscount); // 折扣
        tap(list, R.id.tvCostConfirm);
        assertTrue(Host.await(() -> !rows(list, R.id.lvCourse).contains("果树修剪实操")));
        assertTrue(rows(list, R.id.lvCourse).contains("蛋鸡养殖全流程"));

        // category through the picker: left 养殖技术, right "全部养殖技术"
        Activity choice = tap(list, R.id.llCourseClassify);
        assertTrue(choice instanceof ChoiceCourseTypeActivity);
        // The picker's starting Intent is kept so it can be handed back with the result, because
        // receiveResult matches the request by that Intent.
        Intent asked = choice.getIntent();
        ListView left = leftList(choice);
        assertTrue(Host.await(() -> rows(left).contains("养殖技术")));
        row(choice, left, 1);
        assertTrue(Host.await(() -> rows(choice, R.id.lvRightType).contains("全部养殖技术")));
        row(choice, R.id.lvRightType, 0);
        assertTrue(choice.isFinishing());
        // The picker finishes itself, so its result is delivered to the list by hand.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals("养殖技术", ((TextView) list.findViewById(R.id.tvCourseClassify)).getText().toString());
        tap(list, R.id.llFiltrate);
        // 不限 clears the fee filter, so the category alone decides which rows show.
        tap(list, R.id.tvCostNotLimit);
        tap(list, R.id.tvCostConfirm);
        assertTrue(shows(list, R.id.lvCourse, "水产养殖水质管理"));
        String bred = rows(list, R.id.lvCourse);
        assertTrue(bred.contains("蛋鸡养殖全流程"));
        assertFalse(bred.contains("果树修剪实操") || bred.contains("番茄大棚种植入门"));
    }

    private static ListView leftList(Activity choice) {
        // The left column is the ListFragment added with the tag "left".
        return ((ListFragment) ((android.support.v4.app.FragmentActivity) choice).getSupportFragmentManager()
                .findFragmentByTag("left")).getListView();
    }

    @Test
    public void requiredSkillTileShowsCategory62AndThePickerOpensOnItsParent() {
        Activity list = tap(main(), R.id.llRequiredSkill);
        assertTrue(shows(list, R.id.lvCourse, "农机安全操作"));
        assertFalse(rows(list, R.id.lvCourse).contains("番茄大棚种植入门"));
        Activity choice = tap(list, R.id.llCourseClassify);
        // The picker opened from this list shows the tile's own category on the right, together
        // with the "全部" row of its parent.
        assertTrue(Host.await(() -> rows(choice, R.id.lvRightType).contains("必备技能")));
        assertTrue(rows(choice, R.id.lvRightType).contains("全部职业技能"));
    }

    @Test
    public void courseListPagesTwentyAtATime() {
        // Seconds, the same unit the stored createdTime values use.
        int now = (int) (System.currentTimeMillis() / 1000);
        for (int i = 1; i <= 25; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("courseId", 9000 + i);
            c.addProperty("courseName", "分页试听课" + (100 + i));
            c.addProperty("teacherId", 2);
            c.addProperty("totalPrice", 0);
            c.add("courseCategoryIds", new JsonArray());
            c.addProperty("state", 1);
            c.addProperty("isVIP", 0);
            c.addProperty("isEnterpriseCourse", 0);
            // Names run from 分页试听课101 to 125, and createdTime drops by one second per i, all 200
            // days back. Newest first therefore lists 101 upward.
            c.addProperty("createdTime", now - 86400 * 200 - i);
            ServerData.add(Host.server(), "courses", c);
        }
        try {
            Activity search = tap(main(), R.id.llSearchCourse);
            Activity list = search(search, "分页试听课");
            // The first page holds twenty rows, 101 to 120, so 121 is absent.
            assertTrue(shows(list, R.id.lvCourse, "分页试听课120"));
            assertFalse(rows(list, R.id.lvCourse).contains("分页试听课121"));
            ListView lv = list.findViewById(R.id.lvCourse);
            assertTrue(Host.describe(footer(lv)).contains("上拉加载更多"));
            // Tapping the footer fetches the second page, 121 to 125.
            footer(lv).performClick();
            assertTrue(shows(list, R.id.lvCourse, "分页试听课125"));
            assertEquals(25 + 2, lv.getAdapter().getCount()); // header and footer
            assertTrue(Host.describe(footer(lv)).contains("没有更多了"));
        } finally {
            // Runs even when an assertion fails, so later tests see the course set unchanged.
            for (int i = 1; i <= 25; i++) {
                ServerData.remove(Host.server(), "courses", "courseId", 9000 + i);
            }
        }
    }


    @Test
    public void keywordSearchKeepsHistoryForTheMember() {
        // A signed-in member's keywords are kept as search history.
        Host.signIn(Host.LEARNER, "123456");
        Activity search = tap(main(), R.id.llSearchCourse);
        assertTrue(search instanceof CourseSearchActivity);
        // There is no history yet, so the history heading is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.tvSearchHistory).getVisibility());
        Activity list = search(search, "果树");
        // The search screen finishes when the list opens, and the list's search bar later finishes
        // the list the same way.
        assertTrue(search.isFinishing());
        assertTrue(shows(list, R.id.lvCourse, "果树修剪实操"));
        assertFalse(rows(list, R.id.lvCourse).contains("番茄大棚种植入门"));

        Activity again = tap(list, R.id.llCourseSelectBar); // the list's search bar
        assertTrue(list.isFinishing());
        assertTrue(rows(again, R.id.lvSearchHistory).contains("果树"));
        // Row 0 of the history is the stored keyword, and tapping it runs the search again.
        Activity fromHistory = row(again, R.id.lvSearchHistory, 0);
        assertTrue(shows(fromHistory, R.id.lvCourse, "果树修剪实操"));

        Activity third = tap(fromHistory, R.id.llCourseSelectBar);
        tap(third, R.id.tvClearHistory);
        assertEquals(View.GONE, third.findViewById(R.id.tvSearchHistory).getVisibility());
        // Clearing leaves an empty JSON array stored under the member's name as tag.
        assertEquals("[]", SharedUtil.getInstance().getTagSp("小明"));
    }

    @Test
    public void searchNeedsTextAndKeepsNoHistoryForAGuest() {
        Activity search = tap(main(), R.id.llSearchCourse);
        // An empty keyword opens nothing and leaves the search screen in place.
        assertEquals(null, search(search, ""));
        assertFalse(search.isFinishing());
        Activity list = search(search, "蛋鸡");
        assertTrue(shows(list, R.id.lvCourse, "蛋鸡养殖全流程"));
        Activity again = tap(list, R.id.llCourseSelectBar);
        // As a guest nothing was stored: no heading and no history rows.
        assertEquals(View.GONE, again.findViewById(R.id.tvSearchHistory).getVisibility());
        assertEquals(0, ((AdapterView<?>) again.findViewById(R.id.lvSearchHistory)).getCount());
    }


    @Test
    public void collegeMemberSearchShowsCollegeAndPlatformMatches() {
        Host.signIn(Host.COLLEGE, "123456");
        Activity search = tap(main(), R.id.llEnterpriseSearch);
        Activity mixed = search(search, "管理");
        // The college search entry leads to a mixed screen, with college matches in the first list
        // and platform matches in the second.
        assertTrue(mixed instanceof MiddlePageActivity);
        assertTrue(shows(mixed, R.id.lvCourseList, "智慧温室管理"));
        assertTrue(shows(mixed, R.id.lvCourseList2, "水产养殖水质管理"));
        assertFalse(rows(mixed, R.id.lvCourseList2).contains("智慧温室管理"));
        // The few matches all fit, so the platform list's more control reads as fully loaded.
        assertEquals("已加载全部信息", ((TextView) mixed.findViewById(R.id.tvMorePlatformCourse)).getText().toString());

        // no words: every course, at most three each, and "加载更多" opens the full platform list
        Activity all = search(tap(mixed, R.id.llCourseSelectBar), " ");
        assertTrue(Host.await(() -> ((AdapterView<?>) all.findViewById(R.id.lvCourseList2)).getAdapter().getCount() > 1));
        assertEquals(3 + 1, ((AdapterView<?>) all.findViewById(R.id.lvCourseList2)).getAdapter().getCount()); // and the header
        assertEquals("加载更多", ((TextView) all.findViewById(R.id.tvMorePlatformCourse)).getText().toString()); // also the layout's text: wait for the rows
        Activity full = tap(all, R.id.tvMorePlatformCourse);
        assertTrue(shows(full, R.id.lvCourse, "农机安全操作"));
        assertTrue(rows(full, R.id.lvCourse).contains("果树修剪实操"));
    }


    @Test
    public void dailyNewListsTodaysCoursesAndOpensOne() {
        Activity daily = tap(main(), R.id.rlDailyNew);
        assertTrue(daily instanceof DailyNewActivity);
        assertTrue(shows(daily, R.id.clvDailyNew, "农产品电商运营"));
        assertTrue(rows(daily, R.id.clvDailyNew).contains("合作社财务基础"));
        assertFalse(rows(daily, R.id.clvDailyNew).contains("番茄大棚种植入门"));
        // Both courses are from the same day, so their order is not fixed. The test reads which
        // came first and expects that course's id at row 1, the first course row.
        boolean first105 = rows(daily, R.id.clvDailyNew).indexOf("农产品电商运营") < rows(daily, R.id.clvDailyNew).indexOf("合作社财务基础");
        assertEquals(first105 ? 105 : 106, press(daily, R.id.clvDailyNew, 1).getIntExtra("courseId", 0));
    }


    @Test
    public void packageListSortsAndOpensAPackage() {
        Activity packs = tap(main(), R.id.llMoreCoursePackage);
        assertTrue(packs instanceof CoursePackageListActivity);
        assertTrue(shows(packs, R.id.lvCourse, "种植技术系统课"));
        // The default order puts 养殖进阶套餐 before 种植技术系统课; sorting by price from low to high reverses
        // it.
        assertTrue(rows(packs, R.id.lvCourse).indexOf("养殖进阶套餐") < rows(packs, R.id.lvCourse).indexOf("种植技术系统课"));
        tap(packs, R.id.llComprehensive);
        row(packs, R.id.lvSortRule, 1); // 价格由低到高
        assertTrue(Host.await(() -> rows(packs, R.id.lvCourse).indexOf("种植技术系统课") < rows(packs, R.id.lvCourse).indexOf("养殖进阶套餐")));
        Activity page = row(packs, R.id.lvCourse, 1);
        assertTrue(page instanceof CoursePackageTopicDetailActivity);
        // Row 1 opens package 1.
        assertEquals(1, page.getIntent().getIntExtra("coursePackageId", 0));
    }

    @Test
    public void packageListLoadsItsNextPage() {
        int now = (int) (System.currentTimeMillis() / 1000);
        for (int i = 1; i <= 10; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("coursePackageId", 9100 + i);
            p.addProperty("coursePackageName", "分页课程包" + (100 + i));
            p.addProperty("originalPrice", 1000);
            p.addProperty("currentPrice", 1000);
            p.addProperty("state", 1);
            // Ten packages, 分页课程包101 to 110, dated 100 days back, with created times falling as i
            // grows, so 101 is the newest of them.
            p.addProperty("createdTime", now - 86400 * 100 - i);
            ServerData.add(Host.server(), "packages", p);
        }
        try {
            Activity packs = tap(main(), R.id.llMoreCoursePackage);
            assertTrue(shows(packs, R.id.lvCourse, "分页课程包108"));
            // The first page ends at 108, and 109 and 110 arrive only after the footer tap.
            assertFalse(rows(packs, R.id.lvCourse).contains("分页课程包109"));
            footer(packs.findViewById(R.id.lvCourse)).performClick();
            assertTrue(shows(packs, R.id.lvCourse, "分页课程包110"));
        } finally {
            // Runs even when an assertion fails, so the stored package set is restored.
            for (int i = 1; i <= 10; i++) {
                ServerData.remove(Host.server(), "packages", "coursePackageId", 9100 + i);
            }
        }
    }


    @Test
    public void packagePageShowsItsCoursesBuyBarIntroductionAndShares() {
        Activity main = main();
        assertTrue(shows(main, R.id.lvSystemCourse, "种植技术系统课")); // the blank rows shown while loading open nothing real
        Activity page = row(main, R.id.lvSystemCourse, 0);
        assertTrue(page instanceof CoursePackageTopicDetailActivity);
        assertTrue(shows(page, R.id.clvCourse, "有机蔬菜认证"));
        assertTrue(Host.await(() -> screen(page).contains("种植技术系统课")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llBottom).getVisibility());
        assertTrue(tap(page, R.id.tvBuy) instanceof LoginActivity); // a guest signs in first

        Intent course = press(page, R.id.clvCourse, 1);
        // Drains the Intent that press peeked at, so the next tap follows the introduction screen,
        // not the course.
        shadowOf(page).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("courseId", 0)); // the course's own id, not the package's

        Activity intro = tap(page, R.id.llCourseIntroduce);
        assertTrue(intro instanceof CourseIntroduceActivity);
        // The introduction screen receives the package description through the
        // "descriptionwithpic" extra.
        assertTrue(intro.getIntent().getStringExtra("descriptionwithpic").contains("三门课打包学习"));

        tap(page, R.id.ivShare);
        // Gives the share panel dialog time to appear before share reads it.
        Host.settle(200);
        share("微信好友");
        assertTrue(Host.await(() -> popupText().contains("分享成功")));
    }

    @Test
    public void boughtPackageHidesTheBuyBar() {
        JsonObject bought = new JsonObject();
        // A sign-up record of member 1 on package 2, which the page then reads as bought once the
        // learner signs in.
        bought.addProperty("memberId", 1);
        bought.addProperty("coursePackageId", 2);
        bought.addProperty("courseOrderId", 0);
        bought.addProperty("createdTime", 0);
        ServerData.add(Host.server(), "packageSigns", bought);
        try {
            Host.signIn(Host.LEARNER, "123456");
            Activity main = main();
            assertTrue(shows(main, R.id.lvSystemCourse, "养殖进阶套餐"));
            // Row 0 is the other package, which is not bought, so its buy bar stays visible.
            Activity other = row(main, R.id.lvSystemCourse, 0);
            assertTrue(Host.await(() -> screen(other).contains("种植技术系统课")));
            assertEquals(View.VISIBLE, other.findViewById(R.id.llBottom).getVisibility());
            Activity page = row(main, R.id.lvSystemCourse, 1);
            assertTrue(Host.await(() -> screen(page).contains("养殖进阶套餐")));
            // Package 2 is bought, so its buy bar is gone.
            assertEquals(View.GONE, page.findViewById(R.id.llBottom).getVisibility());
        } finally {
            ServerData.remove(Host.server(), "packageSigns", "coursePackageId", 2);
        }
    }


    @Test
    public void topicPageShowsItsCoursesAndIntroduction() {
        Activity main = main();
        assertTrue(shows(main, R.id.lvColumn, "春耕专题"));
        Activity topic = row(main, R.id.lvColumn, 0);
        assertTrue(topic instanceof EnterpriseTopicDetailActivity);
        assertTrue(Host.await(() -> screen(topic).contains("春耕备耕好时节")));
        assertTrue(shows(topic, R.id.clv_topic_course_list, "有机蔬菜认证"));
        assertTrue(rows(topic, R.id.clv_topic_course_list).contains("番茄大棚种植入门"));
        assertFalse(rows(topic, R.id.clv_topic_course_list).contains("蛋鸡养殖全流程"));
        assertEquals(101, press(topic, R.id.clv_topic_course_list, 1).getIntExtra("courseId", 0));
        // Drains the peeked course Intent before the next tap.
        shadowOf(topic).getNextStartedActivity();

        tap(topic, R.id.tv_topic_title_detail);
        // Tapping the detail title moves the pager to page 1, whose WebView receives the
        // introduction through loadDataWithBaseURL.
        assertEquals(1, ((ViewPager) topic.findViewById(R.id.vpTopicDetail)).getCurrentItem());
        WebView web = topic.findViewById(R.id.wvTopic);
        assertTrue(Host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春耕时节"));

        tap(topic, R.id.ivShare);
        share("QQ");
        assertTrue(Host.await(() -> popupText().contains("分享成功")));
    }


    @Test
    public void teacherListOpensATeachersHome() {
        Activity teachers = tap(main(), R.id.llHomeCelebrity);
        assertTrue(teachers instanceof TeacherListActivity);
        assertTrue(shows(teachers, R.id.clv_teacher_list, "李老师"));
        assertTrue(rows(teachers, R.id.clv_teacher_list).contains("王老师"));
        assertFalse(rows(teachers, R.id.clv_teacher_list).contains("小明"));
        // Row 1 opens the second listed teacher's home.
        Activity home = row(teachers, R.id.clv_teacher_list, 1);
        assertTrue(home instanceof TeacherHomeActivity);
        assertTrue(Host.await(() -> screen(home).contains("王老师")));
    }


    @Test
    public void teacherHomeShowsCoursesProfilePostsAndShares() {
        Activity main = main();
        assertTrue(shows(main, R.id.gvRecommendTeacher, "李老师"));
        // Row 1 of the home grid opens the teacher whose profile reads 畜禽与水产养殖.
        Activity home = row(main, R.id.gvRecommendTeacher, 1);
        assertTrue(Host.await(() -> screen(home).contains("畜禽与水产养殖")));
        assertTrue(shows(home, R.id.clvCourseList, "蛋鸡养殖全流程"));
        assertFalse(rows(home, R.id.clvCourseList).contains("果树修剪实操"));
        // tvTheme switches the page to the teacher's posts list.
        tap(home, R.id.tvTheme);
        assertTrue(shows(home, R.id.clvTheme, "推荐一门养鸡好课"));
        assertTrue(tap(home, R.id.llFocus) instanceof LoginActivity); // a guest signs in to follow

        tap(home, R.id.llShare);
        share("微信好友");
        Host.settle(300);
        assertFalse(popupText().contains("分享成功")); // a guest's share ends silently
    }

    @Test
    public void memberFollowsUnfollowsAndSharesATeacher() {
        // Clears teacher 4's follows, so the member starts out not following.
        ServerData.remove(Host.server(), "follows", "beFollowedId", 4);
        Host.signIn(Host.LEARNER, "123456");
        // Teacher 4 is opened directly through the "teacherId" extra.
        Intent toTeacher = new Intent(Host.app(), TeacherHomeActivity.class).putExtra("teacherId", 4);
        Activity home = Host.launch(TeacherHomeActivity.class, toTeacher);
        assertTrue(Host.await(() -> screen(home).contains("李老师")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llFocus).getVisibility());
        tap(home, R.id.llFocus);
        assertTrue(Host.await(() -> screen(home).contains("关注成功")));
        // After following, the followed control replaces the follow control.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llPreFocus).getVisibility());

        Activity again = Host.launch(TeacherHomeActivity.class, toTeacher);
        // A fresh launch reads the followed state back from the server.
        assertTrue(Host.await(() -> again.findViewById(R.id.llPreFocus).getVisibility() == View.VISIBLE));
        tap(again, R.id.llPreFocus);
        PopupWindow ask = shadowOf(Host.app()).getLatestPopupWindow();
        assertNotNull(ask);
        // The tvCall control in the popup confirms the unfollow.
        tap(again, ask.getContentView().findViewById(R.id.tvCall));
        assertTrue(Host.await(() -> again.findViewById(R.id.llFocus).getVisibility() == View.VISIBLE));

        Activity third = Host.launch(TeacherHomeActivity.class, toTeacher);
        assertTrue(Host.await(() -> screen(third).contains("李老师")));
        // A third launch shows the follow control again, so the unfollow was stored.
        assertEquals(View.VISIBLE, third.findViewById(R.id.llFocus).getVisibility());

        tap(third, R.id.llShare);
        Host.settle(200);
        share("朋友圈");
        assertTrue(Host.await(() -> popupText().contains("分享成功")));
    }
}
