/*
 * Robolectric tests that drive the account screens: ad splash, main-screen start-up, sign-in,
 * registration, third-party sign-in, the profile form and password reset. Every screen talks to
 * the stub server that Host.server() returns. Before each test, readLog copies System.out into the
 * static LOG buffer so a test can read the SMS or voice code the server prints. Tests that change
 * server rows, options or system properties put them back in finally blocks, because the server
 * and LOG outlive each test. The signed-in member is read from SharedUtil's TAG_MEMBER through
 * stored(). Helpers type text, tap views one clock-second apart and follow started activities, so
 * a test reads like a user's steps.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bc.xcdx.activity.AdvActivity;
import com.bc.xcdx.activity.enterprise.EnterpriseRegisterActivity;
import com.bc.xcdx.activity.login.BindThirdMobileActivity;
import com.bc.xcdx.activity.login.ForgetPasswordActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.login.ReNewPasswordActivity;
import com.bc.xcdx.activity.login.RegisterActivity;
import com.bc.xcdx.activity.login.RegisterAgreeMentActivity;
import com.bc.xcdx.activity.login.SetInformationActivity;
import com.bc.xcdx.activity.maintabs.MeFragment;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.Constant;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.CacheUtils;
import com.bc.xcdx.utils.SharedUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ServerData;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad screen, the main screen's start work, signing in, registering, third-party accounts, the profile form, password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        Host.quiet();
    }

    // The stand-in prints each SMS/voice code in its log; the app only gets its MD5. The test reads the log as the user reads the SMS.
    private static final StringBuffer LOG = new StringBuffer();
    /**
     * The System.out in place before readLog, kept so stopReadingLog can restore it. LOG is static
     * and nothing in this class clears it, so code() also sees codes printed by earlier tests.
     */
    private PrintStream console;

    /**
     * Per test: tees standard output into LOG, calls Host.server() before any screen is launched,
     * stores IS_FIRST_LOGIN as false and reports external storage as mounted.
     */
    @Before
    public void readLog() {
        console = System.out;
        // A final local copy of the original stream; the anonymous stream must forward to it and
        // not to System.out, which it is about to replace, or each write would call itself.
        final PrintStream out = console;
        // Autoflush makes each println pass through to the tee, and so into LOG, as it is printed.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte is forwarded first, so the console still shows everything. The byte is
                // then appended as one char, which matches the ASCII text that code() looks for.
                out.write(b);
                LOG.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // Bulk writes are forwarded unchanged and appended to LOG decoded as UTF-8.
                out.write(b, off, len);
                LOG.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
        Host.server();
        // Stored in the app's cache utilities before any activity starts in the test.
        CacheUtils.saveBoolean(Host.app(), "IS_FIRST_LOGIN", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
    }

    @After
    public void stopReadingLog() {
        // Restores the real console so later tests and the runner do not write through this test's
        // tee.
        System.setOut(console);
    }


    @Test
    public void adScreenShowsSplashAdThenMainScreen() {
        Activity adv = Host.launch(AdvActivity.class, new Intent());
        SimpleDraweeView ad = adv.findViewById(R.id.ivAdv);
        // The ad view only gets a controller once the ad answer is applied, so the test waits for
        // it before reading the image URL.
        assertTrue(Host.await(() -> ad.getController() != null));
        assertTrue(ad.getController().toString().contains(URLConfig.baseUrl_pic_oss + "ad/splash.png"));
        // The timed jump is bracketed: nothing has started after 2 s, MixMainActivity has started
        // after 3 s in total, so the splash waits between two and three seconds.
        Host.pass(Duration.ofSeconds(2));
        assertNull(shadowOf(adv).peekNextStartedActivity());
        Host.pass(Duration.ofSeconds(1));
        assertEquals(MixMainActivity.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adv.isFinishing());
    }

    @Test
    public void adScreenTapSkipsAndNoAdGoesStraightOn() {
        signIn(Host.COLLEGE);
        Activity adv = Host.launch(AdvActivity.class, new Intent());
        assertTrue(Host.await(() -> ((SimpleDraweeView) adv.findViewById(R.id.ivAdv)).getController() != null));
        // A tap starts the main screen at once; startCode 1 is what a college member gets, as
        // signIn(Host.COLLEGE) set up.
        click(adv, R.id.ivAdv);
        Intent main = shadowOf(adv).getNextStartedActivity();
        assertEquals(1, main.getIntExtra("startCode", -1));
        // Four more seconds go past the timed jump, so a null here shows the tap cancelled it
        // instead of adding a second start.
        Host.pass(Duration.ofSeconds(4));
        assertNull("the tap cancels the timed jump", shadowOf(adv).getNextStartedActivity());

        // Ad 6 is saved and then taken out of the ads table so the splash gets no ad; finally puts
        // it back for later tests.
        JsonObject ad = ServerData.find(Host.server(), "ads", "adId", 6);
        ServerData.remove(Host.server(), "ads", "adId", 6);
        try {
            Activity empty = Host.launch(AdvActivity.class, new Intent());
            // With no ad the screen moves on to MixMainActivity by itself; next() lets clock time
            // pass while waiting for it.
            assertEquals(MixMainActivity.class.getName(), next(empty).getComponent().getClassName());
        } finally {
            ServerData.add(Host.server(), "ads", ad);
        }
    }


    @Test
    public void mainScreenOffersNewerVersionAndInstallsIt() {
        // A version record with version 99 and an install URL on the local server, given through
        // the xcdx.fir system property; the test expects it to raise the update popup.
        System.setProperty("xcdx.fir", "{\"name\":\"xcdx\",\"version\":\"99\",\"versionShort\":\"9.9\",\"installUrl\":\""
                + URLConfig.SERVER + "/download/xcdx-9.9.apk\"}");
        try {
            Activity main = fromStart();
            assertTrue(Host.await(() -> popup("已有新的版本发布，是否更新？") != null));
            // tvCall is the popup's confirm button; tapping it must lead to an install intent.
            popup("已有新的版本发布，是否更新？").findViewById(R.id.tvCall).performClick();
            Intent install = next(main);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file name is xcdx plus the record's version field, 99, under SD_SAVEDIR; a
            // non-zero length shows the download was written before the install intent was
            // checked.
            File apk = new File(BaseApplication.SD_SAVEDIR, "xcdx99.apk");
            assertEquals(Uri.fromFile(apk), install.getData());
            assertTrue(apk.length() > 0);
        } finally {
            // System properties are process-wide, so the record is cleared even if an assert
            // fails.
            System.clearProperty("xcdx.fir");
        }
    }

    @Test
    public void sameVersionNoPopupAndPushIdRegistersDevice() {
        // A record with version 1 and an empty install URL; for this one the test expects no popup
        // and no started screen.
        System.setProperty("xcdx.fir", "{\"name\":\"xcdx\",\"version\":\"1\",\"versionShort\":\"1.0\",\"installUrl\":\"\"}");
        signIn(Host.LEARNER);
        // The Android id and the push registration id are both set before the main screen starts,
        // so start-up can send them.
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4"); // the device's id
        Constant.REGID = "push-reg-id";
        try {
            Activity main = fromStart();
            // LEARNER is member 1 (see signInFromMeTabStoresMemberAndMeTabShowsIt), so the device
            // row is looked up by receiverId 1 and must carry the Android id set above.
            assertTrue(Host.await(() -> ServerData.find(Host.server(), "devices", "receiverId", 1) != null));
            assertEquals("a1b2c3d4", ServerData.find(Host.server(), "devices", "receiverId", 1).get("deviceId").getAsString());
            // The absence checks come after Host.settle, so they are not made before start-up work
            // has had its turn.
            Host.settle(300);
            assertNull(popup("已有新的版本发布，是否更新？"));
            assertNull(shadowOf(main).peekNextStartedActivity());
        } finally {
            // REGID is static and the devices row persists in the server, so both are reset for
            // later tests.
            Constant.REGID = null;
            System.clearProperty("xcdx.fir");
            ServerData.remove(Host.server(), "devices", "receiverId", 1);
        }
    }


    @Test
    public void signInFromMeTabStoresMemberAndMeTabShowsIt() {
        Activity main = fromStart();
        // llTab4, then rlPerson, must lead to LoginActivity while nobody is signed in.
        click(main, R.id.llTab4);
        click(main, R.id.rlPerson);
        Activity login = Host.follow(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(shows(login, "注册即可免费学习精选课程"));
        type(login, R.id.etPhone, Host.LEARNER);
        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvLogin);
        // Sign-in stores the member as JSON under TAG_MEMBER when the reply arrives; until then
        // getTagSp returns null.
        assertTrue(Host.await(() -> SharedUtil.getInstance().getTagSp("TAG_MEMBER") != null));
        assertEquals(1, stored().getMemberId());
        assertEquals(Host.LEARNER, SharedUtil.getInstance().getTagSp("LOGIN_NAME"));
        // The personal path is the save directory plus the member id, here SD_SAVEDIR/1.
        assertEquals(BaseApplication.SD_SAVEDIR + File.separator + "1", BaseApplication.PERSONAL_PATH);
        // The sign-in screen closes about a second after success, not at once.
        Host.pass(Duration.ofSeconds(1));
        assertTrue(login.isFinishing());

        // A fresh main screen with startCode 0 reads the stored member; its Me tab must show the
        // nickname and hide the sign-in link.
        MixMainActivity again = Host.launch(MixMainActivity.class, new Intent().putExtra("startCode", 0));
        click(again, R.id.llTab4);
        View me = null;
        // Keeps the last MeFragment's view; if none is attached, me stays null and the next line
        // throws.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            me = f instanceof MeFragment ? f.getView() : me;
        }
        assertEquals("小明", ((TextView) me.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.tvLogin).getVisibility());
    }

    @Test
    public void signInChecksAndCollegeMemberGetsCollegeTabs() {
        Activity login = Host.launch(LoginActivity.class, new Intent());
        // With empty fields the phone check comes first.
        click(login, R.id.tvLogin);
        assertTrue(shows(login, "请输入手机号"));
        // Five digits fail the phone-format check.
        type(login, R.id.etPhone, "12345");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvLogin);
        assertTrue(shows(login, "请输入正确的手机号"));
        type(login, R.id.etPhone, Host.LEARNER);
        type(login, R.id.etPassword, "654321");
        click(login, R.id.tvLogin);
        assertTrue(shows(login, "密码错误"));
        // The unknown number keeps the last password typed; the answer must be the not-registered
        // message, and no member may be stored.
        type(login, R.id.etPhone, "13900079999");
        click(login, R.id.tvLogin);
        assertTrue(shows(login, "该手机号尚未注册"));
        assertNull(SharedUtil.getInstance().getTagSp("TAG_MEMBER"));

        type(login, R.id.etPhone, Host.COLLEGE);
        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvLogin);
        assertTrue(Host.await(() -> SharedUtil.getInstance().getTagSp("TAG_MEMBER") != null));
        // The jump waits about a second; a college member then gets startCode 1.
        Host.pass(Duration.ofSeconds(1));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MixMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("startCode", -1));
    }


    @Test
    public void weiboSignInOfUnknownIdentityAsksToBindPhone() {
        Activity login = Host.launch(LoginActivity.class, new Intent());
        // Weibo sign-in for an identity with no member leads to the bind screen with registerMode
        // 4, the Weibo user id and no invite-code field.
        click(login, R.id.ivWeiBo);
        Intent bind = next(login);
        assertEquals(BindThirdMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(4, bind.getIntExtra("registerMode", 0));
        assertEquals("SinaWeibo-standin-user", bind.getStringExtra("userId"));
        assertFalse(bind.getBooleanExtra("isHaveCode", true));
        Activity screen = Host.launch(BindThirdMobileActivity.class, bind);
        assertEquals(View.GONE, screen.findViewById(R.id.llInviteCode).getVisibility());
        assertNull(SharedUtil.getInstance().getTagSp("TAG_MEMBER"));

        // an account without a picture: registering ends with an error, not an endless wait
        Activity noPicture = Host.launch(BindThirdMobileActivity.class, new Intent(bind).putExtra("userIcon", ""));
        // The code is requested and typed on the no-picture screen itself; the test expects an
        // error message after the register tap, with nothing left waiting.
        type(noPicture, R.id.etCode, sendCode(noPicture, "13900070901", R.id.tvGetMsgCode));
        type(noPicture, R.id.etPassword, "123456");
        click(noPicture, R.id.tvRegister);
        assertTrue(shows(noPicture, "未知错误"));
    }


    @Test
    public void registerWithSmsCodeSignsInAndOpensProfileForm() throws Exception {
        String phone = "13900070601";
        try {
            registerWithSmsCode(phone);
        } finally {
            // The registered row is removed even on failure so the same phone can register again
            // on the next run.
            forget(phone);
        }
    }

    private static void registerWithSmsCode(String phone) {
        Activity login = Host.launch(LoginActivity.class, new Intent());
        click(login, R.id.tvRegister);
        Activity register = Host.follow(login);
        assertTrue(register instanceof RegisterActivity);
        // Plain registration hides the invite-code row; the college path in
        // registerAsCollegeMember shows it.
        assertEquals(View.GONE, register.findViewById(R.id.llInviteCode).getVisibility());
        click(register, R.id.tvRegisterAgreement);
        Activity agreement = Host.follow(register);
        assertTrue(agreement instanceof RegisterAgreeMentActivity);
        // The agreement is loaded from the local server's protocol.html, so the expected URL
        // carries that server's port.
        assertEquals("http://127.0.0.1:" + Host.server().port() + "/protocol.html",
                shadowOf((WebView) agreement.findViewById(R.id.wvAgreement)).getLastLoadedUrl());

        // A null invite code leaves that field untouched.
        Activity set = register(register, phone, R.id.tvGetMsgCode, null);
        assertTrue(set instanceof SetInformationActivity);
        Member me = stored();
        assertEquals(phone, me.getMobilePhone());
        // The profile form receives the new member id in its intent, and the server row must hold
        // the phone, proving the account reached the server.
        assertEquals(me.getMemberId(), set.getIntent().getIntExtra("memberId", 0));
        assertEquals(phone, ServerData.find(Host.server(), "members", "memberId", me.getMemberId()).get("mobilePhone").getAsString());
    }

    @Test
    public void registrationChecksAndCoinGiftPopup() throws Exception {
        Activity register = Host.launch(RegisterActivity.class, new Intent());
        type(register, R.id.etPhone, "13900070602");
        type(register, R.id.etPassword, "123456");
        // 000000 is typed before any code was sent for this phone.
        type(register, R.id.etCode, "000000");
        ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(false);
        click(register, R.id.tvRegister);
        assertTrue(shows(register, "请先同意用户协议"));
        ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(true);
        click(register, R.id.tvRegister);
        assertTrue("no code sent yet", shows(register, "验证码不正确"));
        // LEARNER already has an account, so requesting a code for it is refused.
        type(register, R.id.etPhone, Host.LEARNER);
        click(register, R.id.tvGetMsgCode);
        assertTrue(shows(register, "该手机号已注册"));

        // A coin gift set in the stand-in's options shows the success popup before signing in (voice code this time).
        JsonObject options = db().getAsJsonObject("options");
        // options is a live object inside the Store's data, so it is changed under the store's
        // lock, as forget() does for members.
        synchronized (Host.server().store) {
            // A gift of 500 here must appear as 5 in the popup's tvNiuCount.
            options.addProperty("cfg_reg_give_coin", "500");
        }
        try {
            Host.launch(LoginActivity.class, new Intent());
            Activity voice = Host.launch(RegisterActivity.class, new Intent());
            // The voice button is used this time; its code is still read from LOG.
            String code = sendCode(voice, "13900070603", R.id.tvRegisterVoice);
            // A wrong code of the same length is refused before the right one is tried on the same
            // screen.
            type(voice, R.id.etCode, wrong(code));
            type(voice, R.id.etPassword, "123456");
            ((CheckBox) voice.findViewById(R.id.cbAgreement)).setChecked(true);
            click(voice, R.id.tvRegister);
            assertTrue(shows(voice, "验证码不正确"));
            type(voice, R.id.etCode, code);
            click(voice, R.id.tvRegister);
            assertTrue(Host.await(() -> popup("注册成功，欢迎加入！") != null));
            // While the success popup is up nothing is started; only its llKnow button moves on to
            // the profile form.
            assertNull(shadowOf(voice).peekNextStartedActivity());
            assertEquals("5", ((TextView) popup("注册成功，欢迎加入！").findViewById(R.id.tvNiuCount)).getText().toString());
            popup("注册成功，欢迎加入！").findViewById(R.id.llKnow).performClick();
            assertEquals(SetInformationActivity.class.getName(), next(voice).getComponent().getClassName());
            assertEquals("13900070603", stored().getMobilePhone());
        } finally {
            // Reset under the lock because the options object is shared with every later test.
            synchronized (Host.server().store) {
                options.addProperty("cfg_reg_give_coin", "0");
            }
            forget("13900070603");
        }
    }


    @Test
    public void collegeRegistrationWithInviteCodeLandsOnCollegeTabs() throws Exception {
        try {
            registerAsCollegeMember("13900070701");
        } finally {
            forget("13900070701");
        }
    }

    private static void registerAsCollegeMember(String phone) {
        Activity login = Host.launch(LoginActivity.class, new Intent());
        // College registration goes from sign-in through EnterpriseRegisterActivity and its mobile
        // option to a register screen with the invite field shown.
        click(login, R.id.tvEnterpriseRegister);
        Activity college = Host.follow(login);
        assertTrue(college instanceof EnterpriseRegisterActivity);
        click(college, R.id.llMobileRegister);
        Activity register = Host.follow(college);
        assertEquals(View.VISIBLE, register.findViewById(R.id.llInviteCode).getVisibility());
        // With invite code QH2024 the new member must belong to enterprise 1.
        Activity set = register(register, phone, R.id.tvGetMsgCode, "QH2024");
        Member me = stored();
        assertEquals(1, me.getIsHaveEnterprise());
        assertEquals(Integer.valueOf(1), me.getEnterpriseId());
        // ivRight skips the profile form; a college member then lands on MixMainActivity with
        // startCode 1 and page 3.
        click(set, R.id.ivRight);
        Host.pass(Duration.ofSeconds(1));
        Intent main = shadowOf(set).getNextStartedActivity();
        assertEquals(1, main.getIntExtra("startCode", -1));
        assertEquals(3, main.getIntExtra("currentPage", -1));
    }

    @Test
    public void collegeRegistrationChecksInviteCode() {
        Host.launch(LoginActivity.class, new Intent());
        // The isHaveCode extra alone shows the invite field, without going through
        // EnterpriseRegisterActivity.
        Activity register = Host.launch(RegisterActivity.class, new Intent().putExtra("isHaveCode", true));
        String code = sendCode(register, "13900070702", R.id.tvGetMsgCode);
        type(register, R.id.etCode, code);
        type(register, R.id.etPassword, "123456");
        // An invite code the server does not accept.
        type(register, R.id.etInviteCode, "NOPE99");
        ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(true);
        click(register, R.id.tvRegister);
        assertTrue(shows(register, "邀请码无效"));

        Activity college = Host.launch(EnterpriseRegisterActivity.class, new Intent());
        // The QQ option keeps isHaveCode on and uses registerMode 2.
        click(college, R.id.llQQRegister);
        Intent bind = next(college);
        assertTrue(bind.getBooleanExtra("isHaveCode", false));
        assertEquals(2, bind.getIntExtra("registerMode", 0));
        Activity third = Host.launch(BindThirdMobileActivity.class, bind);
        assertEquals(View.VISIBLE, third.findViewById(R.id.llInviteCode).getVisibility());
        type(third, R.id.etCode, sendCode(third, "13900070703", R.id.tvGetMsgCode));
        type(third, R.id.etPassword, "123456");
        click(third, R.id.tvRegister);
        // With isHaveCode set and the invite field left empty, registering is refused before any
        // request.
        assertTrue(shows(third, "请输入邀请码"));
    }


    @Test
    public void wechatNewcomerCreatesAccountWithPortraitThenSignsInWithWechat() throws Exception {
        try {
            createAccountWithWechat("13900070801");
        } finally {
            forget("13900070801");
        }
    }

    private static void createAccountWithWechat(String phone) {
        Activity login = Host.launch(LoginActivity.class, new Intent());
        click(login, R.id.ivWeChat);
        // go() waits until the screen starts the next activity and follows it, so the WeChat reply
        // must have arrived first.
        Activity bind = go(login);
        assertTrue(bind instanceof BindThirdMobileActivity);
        type(bind, R.id.etCode, sendCode(bind, phone, R.id.tvGetMsgCode));
        type(bind, R.id.etPassword, "123456");
        click(bind, R.id.tvRegister);
        Activity set = go(bind);
        assertTrue(set instanceof SetInformationActivity);
        Member me = stored();
        JsonObject row = ServerData.find(Host.server(), "members", "memberId", me.getMemberId());
        assertEquals(phone, row.get("mobilePhone").getAsString());
        // registerMode 3 here, next to 2 for QQ and 4 for Weibo in the other tests.
        assertEquals(3, row.get("registerMode").getAsInt());
        assertEquals("Wechat-standin-user", row.get("thirdId").getAsString());
        assertTrue(row.has("portrait"));
        // The name field is prefilled with the WeChat profile's name.
        assertEquals("Wechat stand-in user", ((TextView) set.findViewById(R.id.etName)).getText().toString());
        click(set, R.id.tvComplete);
        assertEquals(MixMainActivity.class.getName(), next(set).getComponent().getClassName());

        // Clearing TAG_MEMBER signs the app out, so the second WeChat tap must sign in again and
        // find the same member instead of creating a new one.
        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", "");
        Activity again = Host.launch(LoginActivity.class, new Intent());
        click(again, R.id.ivWeChat);
        assertTrue(Host.await(() -> stored() != null));
        assertEquals(me.getMemberId(), stored().getMemberId());
        Host.pass(Duration.ofSeconds(1));
        assertTrue(again.isFinishing());
    }


    @Test
    public void profileFormTakesCroppedCameraPhotoAndSaves() throws IOException {
        // A member row with a fixed id, made for this test and removed in finally.
        JsonObject row = member(9709, "13900070901");
        try {
            signIn("13900070901");
            Activity set = Host.launch(SetInformationActivity.class, new Intent().putExtra("memberId", 9709));
            click(set, R.id.llPersonPortrait);
            popup("拍照").findViewById(R.id.tvPhoto).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(set).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // The photo path comes from the camera intent; with no camera running, the test writes
            // three bytes there itself before answering RESULT_OK.
            Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
                out.write(new byte[] {1, 2, 3});
            }
            shadowOf(set).receiveResult(camera.intent, Activity.RESULT_OK, null);
            ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
            // The camera result must start a crop of that same photo Uri.
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            assertEquals(photo, crop.intent.getData());
            // The crop answer hands back a 300x300 bitmap in the data extra.
            shadowOf(set).receiveResult(crop.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
            type(set, R.id.etName, "新农人");
            click(set, R.id.tvComplete);
            // Saving is asynchronous, so the stored nickname is polled until it changes.
            assertTrue(Host.await(() -> "新农人".equals(stored().getNickName())));
            String portrait = stored().getPortrait();
            // The portrait must differ from the row's starting portrait/1.png, and the row must
            // hold the same new path as the stored member.
            assertNotEquals("portrait/1.png", portrait);
            assertEquals(portrait, row.get("portrait").getAsString());
            assertEquals("新农人", row.get("nickName").getAsString());
            assertEquals(19, row.get("provinceId").getAsInt());
            Host.pass(Duration.ofSeconds(1));
            // After the one-second delay the form opens the main screen on page 3.
            Intent main = shadowOf(set).getNextStartedActivity();
            assertEquals(MixMainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(3, main.getIntExtra("currentPage", -1));
            assertEquals("1", SharedUtil.getInstance().getTagSp("LOADFILE"));
        } finally {
            ServerData.remove(Host.server(), "members", "memberId", 9709);
        }
    }

    @Test
    public void profileFormNeedsPortraitAndNameTakesAlbumAndCanBeSkipped() throws IOException {
        JsonObject row = member(9710, "13900070902");
        try {
            signIn("13900070902");
            Activity set = Host.launch(SetInformationActivity.class, new Intent().putExtra("memberId", 9710));
            // Saving with no portrait is refused first.
            click(set, R.id.tvComplete);
            assertTrue(shows(set, "请设置头像"));
            click(set, R.id.llPersonPortrait);
            popup("从相册").findViewById(R.id.tvAlbum).performClick();
            ShadowActivity.IntentForResult album = shadowOf(set).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, album.intent.getAction());
            // The album answer hands back a file Uri that the test creates itself; that Uri must
            // become the crop's input.
            File picked = new File(BaseApplication.SD_SAVEDIR, "picked.jpg");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                out.write(new byte[] {1, 2, 3});
            }
            shadowOf(set).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
            assertEquals(Uri.fromFile(picked), crop.intent.getData());
            shadowOf(set).receiveResult(crop.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
            // With a portrait set, an empty name is the next thing refused.
            type(set, R.id.etName, "");
            click(set, R.id.tvComplete);
            assertTrue(shows(set, "请输入昵称"));

            // ivRight skips saving: a non-college member goes on with startCode 0, and the row
            // keeps its nickname 新会员.
            click(set, R.id.ivRight);
            Host.pass(Duration.ofSeconds(1));
            assertEquals(0, shadowOf(set).getNextStartedActivity().getIntExtra("startCode", -1));
            assertEquals("新会员", row.get("nickName").getAsString());
        } finally {
            ServerData.remove(Host.server(), "members", "memberId", 9710);
        }
    }


    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneSignsIn() {
        String phone = "13900071001";
        member(9711, phone);
        try {
            Activity login = Host.launch(LoginActivity.class, new Intent());
            click(login, R.id.tvForgetPwd);
            Activity forget = Host.follow(login);
            assertTrue(forget instanceof ForgetPasswordActivity);
            // The code is sent to the fresh member's phone and typed back before tvNext.
            type(forget, R.id.etCode, sendCode(forget, phone, R.id.tvGetMsgCode));
            click(forget, R.id.tvNext);
            Activity renew = Host.follow(forget);
            assertTrue(renew instanceof ReNewPasswordActivity);
            // The new-password screen gets the phone through the mobilePhone extra.
            assertEquals(phone, renew.getIntent().getStringExtra("mobilePhone"));
            type(renew, R.id.etNewPwd, "654321");
            type(renew, R.id.etRePwd, "654321");
            click(renew, R.id.tvSure);
            assertEquals(LoginActivity.class.getName(), next(renew).getComponent().getClassName());

            // Only the new password works now: the old one is refused and 654321 signs in as
            // member 9711.
            Activity again = Host.launch(LoginActivity.class, new Intent());
            type(again, R.id.etPhone, phone);
            type(again, R.id.etPassword, "123456");
            click(again, R.id.tvLogin);
            assertTrue(shows(again, "密码错误"));
            type(again, R.id.etPassword, "654321");
            click(again, R.id.tvLogin);
            assertTrue(Host.await(() -> stored() != null && stored().getMemberId() == 9711));
        } finally {
            ServerData.remove(Host.server(), "members", "memberId", 9711);
        }
    }

    @Test
    public void passwordResetChecksCodeAndNewPassword() {
        Activity forget = Host.launch(ForgetPasswordActivity.class, new Intent());
        // No member has this number, so no code is sent.
        type(forget, R.id.etPhone, "13900071099");
        click(forget, R.id.tvGetMsgCode);
        assertTrue(shows(forget, "该手机号尚未注册"));
        // TEACHER has an account, but 123456 was never sent to it, so the code is refused and
        // nothing starts.
        type(forget, R.id.etPhone, Host.TEACHER);
        type(forget, R.id.etCode, "123456");
        click(forget, R.id.tvNext);
        assertTrue(shows(forget, "验证码不正确"));
        assertNull(shadowOf(forget).getNextStartedActivity());

        // Launched directly with the phone extra, to check the password rules on their own.
        Activity renew = Host.launch(ReNewPasswordActivity.class, new Intent().putExtra("mobilePhone", Host.TEACHER));
        // Five characters, one short of the six-character minimum.
        type(renew, R.id.etNewPwd, "12345");
        click(renew, R.id.tvSure);
        assertTrue(shows(renew, "密码不能少于6位"));
        type(renew, R.id.etNewPwd, "654321");
        // The second entry differs only in its last digit.
        type(renew, R.id.etRePwd, "654322");
        click(renew, R.id.tvSure);
        assertTrue(shows(renew, "两次密码输入不一致"));
        assertNull(shadowOf(renew).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Splash, then the main screen, as the app starts. */
    private static Activity fromStart() {
        // Host.start runs the app's start path; the screen it returns must be MixMainActivity.
        Activity main = Host.start();
        assertTrue(main instanceof MixMainActivity);
        return main;
    }

    /** Fills the register form, gets the code the stand-in sent, registers; returns the profile form the app opens. */
    private static Activity register(Activity register, String phone, int codeButton, String inviteCode) {
        // The code comes from LOG, since the app only gets its MD5.
        type(register, R.id.etCode, sendCode(register, phone, codeButton));
        type(register, R.id.etPassword, "123456");
        if (inviteCode != null) {
            type(register, R.id.etInviteCode, inviteCode);
        }
        ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(true);
        click(register, R.id.tvRegister);
        // Returns the screen started after the register tap, waited for and followed.
        return go(register);
    }

    /**
     * Types the phone, taps the given send button and reads the code from LOG, then waits for the
     * button's 秒后重发 countdown before returning.
     */
    private static String sendCode(Activity screen, String phone, int button) {
        type(screen, R.id.etPhone, phone);
        click(screen, button);
        // The code is read before the countdown check, so a code that never reaches LOG fails in
        // code().
        String code = code(phone);
        TextView sent = screen.findViewById(button);
        assertTrue(Host.await(() -> sent.getText().toString().contains("秒后重发")));
        return code;
    }

    private static String code(String phone) {
        // The phone goes into the pattern as is; the numbers used here are digits, which have no
        // special meaning in a regex.
        Pattern line = Pattern.compile("auth code for " + phone + ": (\\d+)");
        // A one-element array, because the lambda cannot assign a local variable.
        String[] code = new String[1];
        assertTrue(Host.await(() -> {
            Matcher m = line.matcher(LOG);
            // Every match is scanned and the last one kept, so a phone that got several codes, in
            // this test or in earlier ones, yields the newest.
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        }));
        return code[0];
    }

    private static String wrong(String code) {
        // Only the first digit changes: 482913 becomes 182913, and 182913 becomes 282913, so the
        // result always differs but keeps its length.
        return code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1);
    }

    /** A member of the stand-in for one test (password 123456). */
    private static JsonObject member(int id, String phone) {
        // State 1, member type 1 and registerMode 1, with the starting nickname and portrait that
        // the profile tests compare against.
        JsonObject m = new JsonObject();
        m.addProperty("memberId", id);
        m.addProperty("state", 1);
        m.addProperty("memberType", 1);
        m.addProperty("mobilePhone", phone);
        m.addProperty("password", "e14fcd72fc01736928c70c08a0328de5");
        m.addProperty("registerMode", 1);
        m.addProperty("nickName", "新会员");
        m.addProperty("portrait", "portrait/1.png");
        m.addProperty("isHaveEnterprise", 0);
        ServerData.add(Host.server(), "members", m);
        return m;
    }

    /** The stand-in's data (its options are not a table ServerData reaches). */
    private static JsonObject db() throws ReflectiveOperationException {
        // Store's private db field holds the server data; reflection reaches it because options is
        // no table that ServerData can reach.
        Field db = Store.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(Host.server().store);
    }

    /** Takes the members a test registered out of the stand-in's data again. */
    private static void forget(String... phones) throws ReflectiveOperationException {
        // Locked on the store, as the options edits are, while the rows are removed.
        synchronized (Host.server().store) {
            JsonArray members = db().getAsJsonArray("members");
            // Walks backwards, so removing index i does not shift rows not yet visited: from [a,
            // b, c], removing 2 and then 1 leaves [a].
            for (int i = members.size() - 1; i >= 0; i--) {
                // Every row must carry mobilePhone; get() returns null for a row without one, and
                // getAsString then throws.
                if (Arrays.asList(phones).contains(members.get(i).getAsJsonObject().get("mobilePhone").getAsString())) {
                    members.remove(i);
                }
            }
        }
    }

    /** What the screen starts next, letting time pass as a user waits (answers, the screens' one-second delays). */
    private static Intent next(Activity from) {
        // Each poll advances the clock by 100 ms before looking, so delayed starts such as the
        // one-second jumps can fire.
        assertTrue(Host.await(() -> {
            Host.pass(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        }));
        // Peeked, not taken, so Host.follow in go() can still use the same started activity.
        return shadowOf(from).peekNextStartedActivity();
    }

    private static Activity go(Activity from) {
        next(from);
        return Host.follow(from);
    }

    /** The window (popup) whose views show the text, or null. */
    private static View popup(String text) {
        // Searches from the newest window down, so the topmost shown window whose views contain
        // the text wins.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown() && Host.describe(views.get(i)).contains(text)) {
                return views.get(i);
            }
        }
        return null;
    }

    /** Signs in through the app's sign-in screen and forgets the screens that opened. */
    private static void signIn(String phone) {
        // Signs in with the shared test password, then lets the one-second jump fire.
        Host.signIn(phone, "123456");
        Host.pass(Duration.ofSeconds(1));
        // Takes every recorded start until none is left, so later getNextStartedActivity checks
        // see only what the test itself started.
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // started activities are recorded app-wide
        }
    }

    private static Member stored() {
        // Gson gives null for a null or empty string, so the empty value saved in
        // createAccountWithWechat reads as signed out.
        return new Gson().fromJson(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
    }

    private static boolean shows(Activity a, String text) {
        // Polls the whole window view tree, as Host.describe renders it, until the text shows.
        return Host.await(() -> Host.describe(a.getWindow().getDecorView()).contains(text));
    }

    private static void click(Activity a, int id) {
        // Each tap comes one clock-second after the previous step, so delayed work from that step
        // has had its time.
        Host.pass(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    /**
     * Sets the text directly on the TextView or EditText; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
