/*
 * Drives the app's Me-tab features end to end under Robolectric against the local stub server that
 * Host starts, acting as a user would and checking both the screens and the server's stored data.
 * The static helpers are shared with other tests. The `api` and `post` helpers call the server
 * directly over HTTP to seed members and read back results, while `meTab`, `open`, `click` and
 * `follow` walk the real screens. Each test builds its own fresh member through `newMember`, or
 * uses a fixed test account. The `@After` step pauses screens and waits out network work, so
 * nothing one test started lands in the next.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bc.xcdx.activity.community.PersonalHomeActivity;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.activity.enterprise.SlidePagerActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.main.WebViewActivity;
import com.bc.xcdx.activity.maintabs.MeFragment;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.activity.personal.*;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.utils.SharedUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab, personal data, follows, wallet, tickets, VIP, settings. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        // The boolean result is ignored here, so a timeout in the wait does not fail the test; it
        // only bounds how long teardown waits.
        Host.quiet();
    }

    // ---- helpers shared with RedPaperJobsTest ----

    /** Posts form fields to the stand-in as a client would; returns its answer. */
    static JsonObject api(String path, String... kv) {
        // Wraps the checked IOException so tests and `await` lambdas can call the server without
        // declaring throws; any network or HTTP-status failure surfaces as an
        // UncheckedIOException.
        try {
            return post(path, kv);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject post(String path, String... kv) throws IOException {
        // Builds an urlencoded form body from alternating key/value arguments; an odd count throws
        // ArrayIndexOutOfBoundsException when the last key has no value.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Only values are URL-encoded, keys go in as given; for example ("memberId", "5",
            // "nickName", "a b") gives "memberId=5&nickName=a+b".
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // `Host.server()` starts the server on first use, so these helpers work even before any
        // screen has been launched; every path is prefixed with "/xcprj".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.server().port() + "/xcprj" + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with the form as its
        // body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes the Scanner return the whole body as one token; an empty body
        // makes `next()` throw, and an error status makes `getInputStream()` throw IOException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }

    /** A new member registered through the stand-in, named nick; returns {memberId, phone}. */
    static String[] newMember(String nick) {
        // An 11-digit number from "139" plus the low eight digits of the microsecond clock,
        // zero-padded; for example a clock of 123456789012 µs gives 56789012 and so "13956789012".
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        // Registers with the fixed password 123456, which `meTab` and the password tests rely on,
        // and reads the new id from the answer's data.memberId.
        int id = api("/member/register", "mobilePhone", phone, "password", "123456")
                .getAsJsonObject("data").get("memberId").getAsInt();
        // The nickname is set in a second call, so the returned member already carries it when a
        // test signs in.
        api("/member/modifyNickname", "memberId", "" + id, "nickName", nick);
        return new String[] {"" + id, phone};
    }

    static JsonObject member(String id) {
        return api("/member/viewMember", "memberId", id).getAsJsonObject("data");
    }

    static int balance(String id) {
        return api("/account/viewMemberAccount", "memberId", id).getAsJsonObject("data").get("accountBalance").getAsInt();
    }

    /** From the start: signs in, launcher → splash → main screen, then the Me tab. */
    static Activity meTab(String phone) {
        // Signs in first, so the member is stored locally; then `start()` launches the splash
        // afresh, and the main screen it opens sees the signed-in member.
        Host.signIn(phone, "123456");
        Activity main = Host.start();
        assertTrue(main instanceof MixMainActivity);
        // `llTab4` is the tab that shows MeFragment; the wait below tolerates the fragment and its
        // view not existing yet, because `await` swallows RuntimeExceptions until its last look.
        click(main.findViewById(R.id.llTab4));
        Host.await(() -> Host.describe(me()).contains("#tvName"));
        Host.landAnswers(); // the tab has loaded: its member refresh must not land after a later sign-out
        return main;
    }

    static View me() {
        // Reads the fragment's static `instance`, so this is the Me fragment created most
        // recently; before one exists this throws, which `await` treats as not yet.
        return MeFragment.instance.getView();
    }

    /** Clicks as a user does (after the app's 500 ms double-click guard). */
    static void click(View v) {
        // Passing a second first clears the app's double-click guard; `performClick` returns true
        // only when the view has a click listener, so the assert also checks the row is wired.
        Host.pass(Duration.ofSeconds(1));
        assertTrue(v.performClick());
    }

    /** Clicks a row and opens the screen the app asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, View v, Class<T> expected) {
        click(v);
        // `follow` returns null when the click started nothing; the message then reads "null",
        // which tells apart no screen from the wrong screen.
        Activity next = Host.follow(from);
        assertTrue(String.valueOf(next), expected.isInstance(next));
        return (T) next;
    }

    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    static void type(Activity a, int id, String value) {
        type(a.getWindow().getDecorView(), id, value);
    }

    static String screen(Activity a) {
        return Host.describe(a.getWindow().getDecorView());
    }

    static boolean shows(Activity a, String s) {
        return Host.await(() -> screen(a).contains(s));
    }

    static View popup() {
        // Takes the latest popup the application recorded and treats a dismissed one as absent, so
        // callers get null rather than a stale view.
        PopupWindow p = shadowOf(Host.app()).getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    static void returnResult(Activity parent, Activity child) {
        // A child that did not finish has set no final result yet, so handing it back would report
        // the wrong outcome.
        assertTrue(child.isFinishing());
        // The child's own launch intent is the one the parent started for a result, which lets
        // Robolectric find the parent's request code and call its onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The user comes back to a screen (from the one above it). */
    static void back(Activity to) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Pausing then resuming runs the screen's onResume code again, where screens refresh their
        // data; the short settle lets that refresh's first answers be handled.
        i.callActivityOnPause(to);
        i.callActivityOnResume(to);
        Host.settle(100);
    }

    // ---- jobs ----

    @Test
    public void meTabShowsMemberFromServer() {
        // The introduction is set on the server before sign-in, so the Me tab can only show it by
        // loading the member from the server.
        String[] m = newMember("阿勇");
        api("/member/modifyIntroduce", "memberId", m[0], "introduce", "种瓜得瓜");
        Activity main = meTab(m[1]);
        assertTrue(Host.await(() -> Host.describe(me()).contains("种瓜得瓜")));
        assertTrue(Host.describe(me()).contains("\"阿勇\""));
        // 我的主页: a learner's own page
        Activity home = open(main, me().findViewById(R.id.llMain), PersonalHomeActivity.class);
        // A learner's own row opens the personal home with their member id; the teacher account
        // below opens the teacher home instead, with teacherId 2.
        assertEquals(Integer.parseInt(m[0]), home.getIntent().getIntExtra("personId", -1));
        Activity teacher = meTab(Host.TEACHER);
        home = open(teacher, me().findViewById(R.id.llMain), TeacherHomeActivity.class);
        assertEquals(2, home.getIntent().getIntExtra("teacherId", -1));
    }

    @Test
    public void personalDataIsSavedAndShownAgain() {
        String[] m = newMember("小张");
        Activity main = meTab(m[1]);
        PersonDataActivity data = open(main, me().findViewById(R.id.rlPerson), PersonDataActivity.class);
        ModifyInfoActivity nick = open(data, data.findViewById(R.id.llPersonName), ModifyInfoActivity.class);
        // An empty nickname must be rejected on the spot: the screen shows the person_input
        // message and no request is made.
        type(nick, R.id.etModify, "");
        click(nick.findViewById(R.id.tvRight));
        assertTrue(screen(nick).contains(nick.getString(R.string.person_input)));
        type(nick, R.id.etModify, "张大棚");
        click(nick.findViewById(R.id.tvRight));
        // The nickname editor finished with a result, and handing it back updates the
        // personal-data screen before the next row is opened.
        returnResult(data, nick);
        edit(open(data, data.findViewById(R.id.llPersonSign), ModifySimpleInfoActivity.class), "多种树", data);
        edit(open(data, data.findViewById(R.id.llPersonTeacherInfo), ModifySimpleInfoActivity.class), "种菜十年", data);
        click(data.findViewById(R.id.llPersonSex));
        click(popup().findViewById(R.id.tvFinish)); // a new member has no gender: the wheel starts on 女
        // Polls the server until all four edits are stored, because each save is an asynchronous
        // request; gender 2 is the value the wheel's starting choice saves.
        assertTrue(Host.await(() -> member(m[0]).get("gender").getAsInt() == 2 && member(m[0]).get("nickName").getAsString().equals("张大棚")
                && member(m[0]).get("selfIntroduce").getAsString().equals("多种树") && member(m[0]).has("teacherIntroduce")));
        assertEquals("种菜十年", member(m[0]).get("teacherIntroduce").getAsString());
        // After the teacher introduction is saved, its row shows the set label rather than the
        // text.
        assertTrue(screen(data).contains("\"张大棚\"") && screen(data).contains("\"女\"") && screen(data).contains("\"已设置\""));
        // Returning to the main screen must make the Me tab refresh and show the new nickname and
        // introduction.
        back(main);
        assertTrue(Host.await(() -> Host.describe(me()).contains("\"张大棚\"") && Host.describe(me()).contains("多种树")));
    }

    /**
     * Fills the single-text editor, saves it, and hands its result back to the data screen; `back`
     * names the screen that started the editor.
     */
    private static void edit(Activity editor, String value, Activity back) {
        type(editor, R.id.etModifySelf, value);
        click(editor.findViewById(R.id.tvRight));
        returnResult(back, editor);
    }

    @Test
    public void portraitFromAlbumIsUploadedAndShownAgain() throws IOException {
        // Marks external storage as mounted; the app writes the picked image under SD_SAVEDIR,
        // which is only usable with mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] m = newMember("换头像");
        Activity main = meTab(m[1]);
        PersonDataActivity data = open(main, me().findViewById(R.id.rlPerson), PersonDataActivity.class);
        click(data.findViewById(R.id.llPersonPortrait));
        click(popup().findViewById(R.id.tvAlbum));
        // The album choice must start a pick request for a result; the test then plays the gallery
        // by answering it with a file URI.
        ShadowActivity.IntentForResult album = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = new File(BaseApplication.SD_SAVEDIR, "picked.jpg");
        // The bytes need not be a real image: the app only passes the picked path on to the crop
        // request, which the next lines check.
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        shadowOf(data).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked.getPath(), crop.intent.getData().getPath());
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The crop answer carries the bitmap in the "data" extra; 30 by 30 is enough for the app
        // to compress and upload it.
        shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(Host.await(() -> member(m[0]).has("portrait")));
        String portrait = member(m[0]).get("portrait").getAsString();
        assertTrue(portrait.startsWith("upload/portrait/"));
        // The stored member JSON in shared preferences must also carry the new portrait path, so
        // other screens show it without asking the server again.
        assertTrue(Host.await(() -> SharedUtil.getInstance().getTagSp("TAG_MEMBER").contains(portrait)));
    }

    @Test
    public void followedTeachersListAndUnfollow() {
        String[] m = newMember("关注者");
        // Follows member 4 on the server before sign-in, so the list must come from the server.
        api("/member/attentionMember", "memberId", m[0], "beFollowedId", "4");
        Activity main = meTab(m[1]);
        ListAttentionActivity list = open(main, me().findViewById(R.id.llFocus), ListAttentionActivity.class);
        assertTrue(shows(list, "\"李老师\""));
        // Clicking position 1 must open that teacher's home with teacherId 4, checked on the
        // started intent.
        shadowOf((ListView) list.findViewById(R.id.lvFollowedMembers)).performItemClick(1);
        assertEquals(4, Host.follow(list).getIntent().getIntExtra("teacherId", -1));
        click(list.findViewById(R.id.tvCancelAttention));
        click(popup().findViewById(R.id.tvCall));
        assertTrue(Host.await(() -> !screen(list).contains("李老师")));
        // The server's totalCount of 0 proves the unfollow was sent, not merely removed from the
        // list on screen.
        assertEquals(0, api("/member/listFollowedMembers", "memberId", m[0]).getAsJsonObject("data").get("totalCount").getAsInt());
    }

    @Test
    public void walletShowsBalanceAndFlowsAndSetsPayPassword() throws Exception {
        String[] m = newMember("有钱人");
        // Credits of 1228 plus six of 1 give a balance of 1234, which the wallet shows as
        // "12.34元", and seven flows in all for the paging check.
        ServerData.credit(Host.server(), Integer.parseInt(m[0]), 1228);
        for (int i = 0; i < 6; i++) {
            ServerData.credit(Host.server(), Integer.parseInt(m[0]), 1);
        }
        Activity main = meTab(m[1]);
        WalletActivity wallet = open(main, me().findViewById(R.id.llWallet), WalletActivity.class);
        assertTrue(shows(wallet, "\"12.34元\""));
        assertTrue(shows(wallet, "\"测试充值\""));
        // 7 flows come 5 a page: scrolled to the end, the list loads the other 2
        ListView flows = wallet.findViewById(R.id.lvWallet);
        ((AbsListView.OnScrollListener) flows).onScroll(flows, 1, flows.getCount() - 1, flows.getCount());
        // Header and footer views are left out of the count, so 7 means all seven flows are
        // loaded: five on the first page and two on the second.
        assertTrue(Host.await(() -> flows.getCount() - flows.getHeaderViewsCount() - flows.getFooterViewsCount() == 7));
        PaySetActivity paySet = open(wallet, wallet.findViewById(R.id.tvRight), PaySetActivity.class);
        SetPayPasswordActivity set = open(paySet, paySet.findViewById(R.id.llPayPassword), SetPayPasswordActivity.class);
        // The member has no pay password yet, so the old-password field is left empty.
        setPayPassword(set, "", "135790");
        assertTrue(Host.await(() -> set.isFinishing()));
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // State 0 from the server's check confirms that 135790 is now the stored pay password.
        assertEquals(0, api("/account/isAccountPwdOk", "memberId", m[0], "accountPwd", "135790").get("state").getAsInt());
    }

    /** Fills the app's pay-password screen and confirms. */
    static void setPayPassword(Activity set, String old, String pwd) {
        // Fills the old, new and confirmation fields, with the confirmation equal to the new
        // password, then presses the confirm button.
        type(set, R.id.etOldPassword, old);
        type(set, R.id.etNewPassword, pwd);
        type(set, R.id.etConfirmPassword, pwd);
        click(set.findViewById(R.id.tvSure));
    }

    @Test
    public void payPasswordRules() {
        String[] m = newMember("改支付密码");
        // A pay password is set on the server first, so later changes must supply it as the old
        // one.
        api("/account/setAccountPwd", "memberId", m[0], "accountPwd", "246810");
        meTab(m[1]);
        SetPayPasswordActivity set = Host.launch(SetPayPasswordActivity.class, new Intent());
        // Four digits fails the six-digit rule before anything is sent; the next step changes only
        // the new field, so the confirmation no longer matches.
        setPayPassword(set, "", "1234");
        assertTrue(screen(set).contains("请输入6位数字支付密码"));
        type(set, R.id.etNewPassword, "123456");
        click(set.findViewById(R.id.tvSure));
        assertTrue(screen(set).contains("您两次输入的密码不一致"));
        for (String old : new String[] {"", "111111"}) { // a set password is replaced only with the old one
            setPayPassword(set, old, "222222");
            assertTrue(shows(set, "支付密码错误"));
            // Lets three seconds pass before the next try, so the second rejection is checked
            // after the first one has had time to go.
            Host.pass(Duration.ofSeconds(3));
        }
        // The stored password is still 246810, so neither rejected try changed it.
        assertEquals(0, api("/account/isAccountPwdOk", "memberId", m[0], "accountPwd", "246810").get("state").getAsInt());
        setPayPassword(set, "246810", "222222");
        assertTrue(Host.await(() -> set.isFinishing()));
        assertEquals(0, api("/account/isAccountPwdOk", "memberId", m[0], "accountPwd", "222222").get("state").getAsInt());
    }

    @Test
    public void rechargeStaysUnpaid() {
        String[] m = newMember("充值人");
        Activity main = meTab(m[1]);
        WalletActivity wallet = open(main, me().findViewById(R.id.llWallet), WalletActivity.class);
        assertTrue(shows(wallet, "\"0.00元\""));
        RechargeActivity recharge = open(wallet, wallet.findViewById(R.id.tvRecharge), RechargeActivity.class);
        ListView options = recharge.findViewById(R.id.lvRecharge);
        // The three recharge options come from the server; position 1 is chosen below, and its
        // order is checked for 5000.
        assertTrue(Host.await(() -> options.getAdapter().getCount() == 3));
        shadowOf(options).performItemClick(1);
        click(recharge.findViewById(R.id.llWxPay));
        click(recharge.findViewById(R.id.tvBtnSure));
        // The payment hand-off is only observable through its log tag, so the wait watches for any
        // log under "WXAPI".
        assertTrue(Host.await(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty())); // handed to WeChat
        // The order is created on the server before payment, with the chosen option's amount, even
        // though it is never paid.
        assertEquals(5000, ServerData.find(Host.server(), "orders", "memberId", Integer.parseInt(m[0])).get("payedAmount").getAsInt());
        // Resuming the screen makes the app ask the server about the order, which reports it as
        // unpaid.
        back(recharge); // back from WeChat: the order is asked for
        assertTrue(shows(recharge, "订单尚未支付"));
        click(recharge.findViewById(R.id.llAliPay));
        click(recharge.findViewById(R.id.tvBtnSure));
        assertTrue(Host.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        // Neither payment went through, so the balance stays 0.
        assertEquals(0, balance(m[0]));
    }

    @Test
    public void ticketsUsableExpiringAndHistory() {
        // Uses the fixed learner account, whose tickets on the server include usable, used and
        // expired ones.
        Activity main = meTab(Host.LEARNER);
        LectureTicketActivity tickets = open(main, me().findViewById(R.id.llLectureNotes), LectureTicketActivity.class);
        // The list and the count arrive as two separate answers, so each is awaited before the
        // screen is checked as a whole.
        assertTrue(shows(tickets, "满30减10听课券") && shows(tickets, "#tvNotesCount \"1\"")); // two answers: the list and the count
        String now = screen(tickets);
        assertTrue(now.contains("满10减5听课券") && !now.contains("满20减8听课券") && !now.contains("满5减3听课券"));
        // The usable ticket shows its amount and days to expiry, and no expired mark.
        assertTrue(now.contains("#tvNotesCount \"1\"") && now.contains("可抵10.0元") && now.contains("天到期") && !now.contains("#ivOutTime"));
        HistoryTicketActivity history = open(tickets, tickets.findViewById(R.id.tvRight), HistoryTicketActivity.class);
        assertTrue(shows(history, "满20减8听课券") && shows(history, "满5减3听课券"));
        // History lists only the used and expired tickets, each with its mark, and not the usable
        // one.
        assertTrue(!screen(history).contains("满10减5听课券") && screen(history).contains("#ivUsed") && screen(history).contains("#ivOutTime"));
        open(tickets, tickets.findViewById(R.id.tvExplain), TicketExplainActivity.class);
    }

    @Test
    public void buyingVipFromCourseStaysUnpaid() {
        String[] m = newMember("想当VIP");
        meTab(m[1]);
        // Course 104 is one whose page offers the become-VIP link to a member who is not a VIP.
        Activity course = Host.launch(CourseDetailsActivity.class,
                new Intent().putExtra("courseId", 104));
        View become = course.findViewById(R.id.tvBecomeVIP);
        assertTrue(Host.await(() -> become.isShown()));
        MyVipActivity vip = open(course, become, MyVipActivity.class);
        assertTrue(shows(vip, "您还不是VIP会员，现在购买有优惠"));
        PurchaseVipActivity buy = open(vip, vip.findViewById(R.id.tvBuyVip), PurchaseVipActivity.class);
        ListView plans = buy.findViewById(R.id.listView);
        assertTrue(Host.await(() -> plans.getAdapter().getCount() == 2));
        // Paying without a plan, then without a payment method, must each stop with its own toast,
        // checked in that order.
        click(buy.findViewById(R.id.btnPay));
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        shadowOf(plans).performItemClick(0);
        click(buy.findViewById(R.id.btnPay));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        shadowOf((ListView) buy.findViewById(R.id.listViewPay)).performItemClick(0);
        click(buy.findViewById(R.id.btnPay));
        assertTrue(Host.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        // The cancelled payment leaves the member without VIP, as isVIP 0 on the server shows.
        assertEquals(0, member(m[0]).get("isVIP").getAsInt());
    }

    @Test
    public void settingsClearCacheAndSignOut() throws IOException {
        String[] m = newMember("要退出");
        Activity main = meTab(m[1]);
        SettingsActivity settings = open(main, me().findViewById(R.id.llSet), SettingsActivity.class);
        // A 2048-byte file in the app's cache directory must be gone after clearing the cache.
        File junk = new File(settings.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[2048]);
        click(settings.findViewById(R.id.llClearCache));
        click(popup().findViewById(R.id.tvConfirm));
        assertTrue(!junk.exists());
        click(settings.findViewById(R.id.tvLogout));
        // Signing out removes the stored member at once, before the next screen opens.
        assertNull(SharedUtil.getInstance().getTagSp("TAG_MEMBER"));
        Activity after = Host.follow(settings);
        assertTrue(after instanceof MixMainActivity);
        click(after.findViewById(R.id.llTab4));
        // After sign-out the Me tab shows its login view, and a row that needs a member opens the
        // sign-in screen.
        assertTrue(Host.await(() -> me().findViewById(R.id.tvLogin).isShown()));
        open(after, me().findViewById(R.id.llWallet), LoginActivity.class);
    }

    @Test
    public void phoneChangeChecksPasswordAndCode() {
        String[] m = newMember("换号码");
        Activity main = meTab(m[1]);
        SettingsActivity settings = open(main, me().findViewById(R.id.llSet), SettingsActivity.class);
        ModifyMobilePhoneActivity phone = open(settings, settings.findViewById(R.id.llModifyPhone), ModifyMobilePhoneActivity.class);
        // The phone screen shows the member's current number.
        assertTrue(screen(phone).contains(m[1]));
        click(phone.findViewById(R.id.tvModifyPhone));
        // A wrong password in the check popup leaves the user on the screen with the
        // person_error_pwd message.
        type(popup(), R.id.etLoginPassword, "000000");
        click(popup().findViewById(R.id.tvValidateConfirm));
        assertTrue(screen(phone).contains(phone.getString(R.string.person_error_pwd)));
        click(phone.findViewById(R.id.tvModifyPhone));
        type(popup(), R.id.etLoginPassword, "123456");
        click(popup().findViewById(R.id.tvValidateConfirm));
        BindPhoneActivity bind = (BindPhoneActivity) Host.follow(phone);
        // Keeps the eight digits after the prefix and swaps "139" for "137", giving a different,
        // equally long number.
        String newPhone = "137" + m[1].substring(3);
        type(bind, R.id.etBindPhone, newPhone);
        String code = authCode(() -> click(bind.findViewById(R.id.tvBindGetMsgCode)), newPhone);
        // The button's text starting with digits shows that the countdown has begun, so the app
        // got the server's answer to the code request; "(?s)" lets ".*" cross lines.
        assertTrue(Host.await(() -> screen(bind).matches("(?s).*#tvBindGetMsgCode \"\\d+.*"))); // the app has the answer: countdown
        // Types a code sure to be wrong: 111111 if the real one is 000000, else 000000.
        type(bind, R.id.etBindCode, "000000".equals(code) ? "111111" : "000000");
        click(bind.findViewById(R.id.tvBind));
        assertTrue(screen(bind).contains(bind.getString(R.string.register_right_code)));
        type(bind, R.id.etBindCode, code);
        click(bind.findViewById(R.id.tvBind));
        assertTrue(Host.await(() -> bind.isFinishing()));
        returnResult(phone, bind);
        // The new number must show on the phone screen, on the server, and in the stored member.
        assertTrue(screen(phone).contains(newPhone));
        assertEquals(newPhone, member(m[0]).get("mobilePhone").getAsString());
        assertTrue(SharedUtil.getInstance().getTagSp("TAG_MEMBER").contains(newPhone));
    }

    /** The code the stand-in sends by SMS (it prints it in its log, as no gateway exists). */
    static String authCode(Runnable send, String phone) {
        // Sends everything printed to both the real output and a buffer, so the code the server
        // prints can be read; the finally block always restores the real output.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        try {
            send.run();
            String mark = "auth code for " + phone + ": ";
            assertTrue(Host.await(() -> log.toString().contains(mark)));
            String all = log.toString();
            // The code is taken as the six characters after the mark; the mark holds the phone
            // number, so codes sent to other numbers are not picked up.
            int at = all.indexOf(mark) + mark.length();
            return all.substring(at, at + 6);
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void passwordChangeNeedsOldPassword() {
        String[] m = newMember("改密码");
        Activity main = meTab(m[1]);
        SettingsActivity settings = open(main, me().findViewById(R.id.llSet), SettingsActivity.class);
        ModifyPasswordActivity pwd = open(settings, settings.findViewById(R.id.llModifyPassword), ModifyPasswordActivity.class);
        // Checks the screen's rules in order: an empty old password, then a confirmation that
        // differs, then an old password the server rejects, then the right one.
        click(pwd.findViewById(R.id.tvModifyBtn));
        assertTrue(screen(pwd).contains("请输入旧密码"));
        type(pwd, R.id.etOldPassword, "999999");
        type(pwd, R.id.etNewPassword, "654321");
        type(pwd, R.id.etConfirmPassword, "654320");
        click(pwd.findViewById(R.id.tvModifyBtn));
        assertTrue(screen(pwd).contains("您两次输入的密码不一致"));
        type(pwd, R.id.etConfirmPassword, "654321");
        click(pwd.findViewById(R.id.tvModifyBtn));
        assertTrue(shows(pwd, "旧密码错误"));
        type(pwd, R.id.etOldPassword, "123456");
        click(pwd.findViewById(R.id.tvModifyBtn));
        assertTrue(shows(pwd, "恭喜，密码修改成功！"));
        // State 0 from login with 654321 shows the server took the new password.
        assertEquals(0, api("/member/login", "mobilePhone", m[1], "password", "654321").get("state").getAsInt());
        ModifyMobilePhoneActivity phone = open(settings, settings.findViewById(R.id.llModifyPhone), ModifyMobilePhoneActivity.class);
        click(phone.findViewById(R.id.tvModifyPhone));
        // The phone-change check must accept the new password, so it is checked against the
        // current password on the server.
        type(popup(), R.id.etLoginPassword, "654321");
        click(popup().findViewById(R.id.tvValidateConfirm));
        assertTrue(Host.follow(phone) instanceof BindPhoneActivity);
    }

    @Test
    public void feedbackIsStored() {
        String[] m = newMember("提意见");
        Activity main = meTab(m[1]);
        SettingsActivity settings = open(main, me().findViewById(R.id.llSet), SettingsActivity.class);
        AddFeedbackActivity feedback = open(settings, settings.findViewById(R.id.llFeedback), AddFeedbackActivity.class);
        // Empty feedback is refused with a message before anything is sent.
        click(feedback.findViewById(R.id.tvRight));
        assertTrue(screen(feedback).contains("请填写您的意见"));
        type(feedback, R.id.etFeedback, "希望多些果树课");
        click(feedback.findViewById(R.id.tvRight));
        // Polls the server's stored feedback for this member, since saving is asynchronous.
        assertTrue(Host.await(() -> ServerData.find(Host.server(), "feedbacks", "feedbackerId", Integer.parseInt(m[0])) != null));
        assertEquals("希望多些果树课", ServerData.find(Host.server(), "feedbacks", "feedbackerId", Integer.parseInt(m[0]))
                .get("feedbackQuestion").getAsString());
    }

    @Test
    public void webPageOfBannerLoadsItsAddress() {
        // Takes the fourth ad of position 1 from the server, so the test follows whatever link
        // that ad carries.
        String url = api("/ad/listAdsV2", "adPosition", "1").getAsJsonArray("data").get(3).getAsJsonObject().get("adLink").getAsString();
        Activity web = Host.launch(WebViewActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wvContent)).getLastLoadedUrl());
        click(web.findViewById(R.id.ivRight));
        // The open-in-browser choice must start a view intent for the same address.
        popup().findViewById(R.id.tvOpenWeb).performClick();
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(url, out.getDataString());
        // with no page to go back to, the back key leaves the screen
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void portraitFullScreenAndSaved() {
        Activity main = meTab(Host.LEARNER);
        PersonDataActivity data = open(main, me().findViewById(R.id.rlPerson), PersonDataActivity.class);
        Activity slide = open(data, data.findViewById(R.id.ivPersonPortrait), SlidePagerActivity.class);
        View pic = slide.findViewById(R.id.pic);
        File dir = new File(BaseApplication.SD_SAVEDIR);
        // Counts the .jpg files already saved, so the check below needs at least one new one.
        int before = dir.list((d, n) -> n.endsWith(".jpg")).length;
        // A long press opens the popup whose save choice writes the picture into SD_SAVEDIR.
        pic.performLongClick();
        click(popup().findViewById(R.id.tvClear));
        assertTrue(Host.await(() -> dir.list((d, n) -> n.endsWith(".jpg")).length > before));
        // A single tap on the picture closes the full-screen view.
        click(pic);
        assertTrue(slide.isFinishing());
    }
}
