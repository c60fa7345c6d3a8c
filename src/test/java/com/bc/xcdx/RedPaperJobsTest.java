/*
 * Runs the red envelope screens of the app under Robolectric against a server whose data the tests
 * seed and read directly. Each test funds a sender with sender(), then sends through the screens
 * or with envelope(), and claims by typed password, by camera frames built from a QR bitmap, or by
 * a direct API call. Assertions compare what the screens show with the server's answers and
 * balances, which are kept in fen, so a typed "5" is 500. The @After hook runs Host.quiet after
 * each test.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bc.xcdx.activity.personal.GetRedPaperActivity;
import com.bc.xcdx.activity.personal.RedPaperActivity;
import com.bc.xcdx.activity.personal.RedPaperCommandActivity;
import com.bc.xcdx.activity.personal.RedPaperRandomDetailsActivity;
import com.bc.xcdx.activity.personal.RedPaperSendRandomDetailsActivity;
import com.bc.xcdx.activity.personal.SendOutRedPaperActivity;
import com.bc.xcdx.activity.personal.SendPaperActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.zxing.CaptureActivity;
import com.bc.xcdx.zxing.ErrorQRImageActivity;
import com.bc.xcdx.zxing.QRImageUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;

import stubserver.ServerData;

import static com.bc.xcdx.MeJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red envelopes sent, claimed by password or QR code, listed and re-shared. */
@RunWith(RobolectricTestRunner.class)
public class RedPaperJobsTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        Host.quiet();
    }

    /** A member who has coins and a pay password (123456), as after a recharge and PaySet. */
    private static String[] sender(String nick, int fen) throws Exception {
        String[] m = newMember(nick);
        // Puts the coins straight into the server's data for the new member, whose numeric id is
        // m[0]; m[1] is the phone that redPaper and meTab sign in with.
        ServerData.credit(Host.server(), Integer.parseInt(m[0]), fen);
        // The tests type 123456 as the right pay password; 654321 is used as a wrong one.
        api("/account/setAccountPwd", "memberId", m[0], "accountPwd", "123456");
        return m;
    }

    /** An envelope sent by another client; returns its answer (redEnvelopeId, redPwd...). */
    private static JsonObject envelope(String[] sender, int fen, int num) {
        // Amounts and counts go as strings. The remark set here is what envelopeSplitWhenAllTaken
        // later finds on the details screen.
        return api("/account/sendRedEnvelope", "memberId", sender[0], "totalAmount", "" + fen, "totalNum", "" + num,
                "remark", "新年好", "redType", "2").getAsJsonObject("data");
    }

    private static RedPaperActivity redPaper(String phone) {
        // Signs in with the phone and lands on the Me tab; the hub is then opened from the
        // send-paper row of that fragment.
        Activity main = meTab(phone);
        return open(main, me().findViewById(R.id.llSendPaper), RedPaperActivity.class);
    }

    private static void send(SendPaperActivity send, String yuan, String num, String payPwd) {
        type(send, R.id.etTotalAmount, yuan);
        type(send, R.id.etTotalNum, num);
        click(send.findViewById(R.id.tvSendMoney));
        ((TextView) ((ViewGroup) popup().findViewById(R.id.gpv_normal)).getChildAt(1)).setText(payPwd);
        click(popup().findViewById(R.id.tvSure));
    }

    @Test
    public void sendEnvelopeFromWalletShowsItsCode() throws Exception {
        // 1000 fen credited; sending 5 yuan in 2 pieces takes 500, so 500 should remain (checked
        // at the end).
        String[] m = sender("发红包人", 1000);
        RedPaperActivity hub = redPaper(m[1]);
        SendPaperActivity send = open(hub, hub.findViewById(R.id.tvSendPaper), SendPaperActivity.class);
        send(send, "5", "2", "123456");
        // The code screen is started asynchronously after the server answers, so wait for it
        // before following.
        assertTrue(Host.await(() -> shadowOf(send).peekNextStartedActivity() != null));
        RedPaperCommandActivity code = (RedPaperCommandActivity) Host.follow(send);
        // This member has sent only this one envelope, so element 0 of the list is it.
        JsonObject sent = api("/account/listSendRedEnvelopes", "memberId", m[0]).getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(500, sent.get("totalAmount").getAsInt());
        assertTrue(screen(code).contains("#tvCommand \"" + sent.get("redPwd").getAsString() + "\""));
        assertTrue(Host.await(() -> ((ImageView) code.findViewById(R.id.ivQRCode)).getDrawable() != null));
        assertEquals(500, balance(m[0]));
    }

    @Test
    public void sendingChecksAmountCountPayPasswordAndBalance() throws Exception {
        // 300 fen is enough for a 1 yuan envelope but not for the 5 yuan one tried last.
        String[] m = sender("钱不够", 300);
        RedPaperActivity hub = redPaper(m[1]);
        SendPaperActivity send = open(hub, hub.findViewById(R.id.tvSendPaper), SendPaperActivity.class);
        // With both fields empty, the amount is checked first; with only the amount typed, the
        // count message appears next.
        click(send.findViewById(R.id.tvSendMoney));
        assertTrue(screen(send).contains("请输入红包金额"));
        type(send, R.id.etTotalAmount, "5");
        click(send.findViewById(R.id.tvSendMoney));
        assertTrue(screen(send).contains("请输入红包个数"));
        // A wrong pay password on an affordable envelope must be refused for the password, not the
        // balance.
        send(send, "1", "1", "654321");
        assertTrue(shows(send, "支付密码错误"));
        send(send, "5", "2", "123456");
        assertTrue(shows(send, "余额不足"));
        // Neither failed attempt may debit the wallet or leave a sent envelope behind.
        assertEquals(300, balance(m[0]));
        assertEquals(0, api("/account/listSendRedEnvelopes", "memberId", m[0]).getAsJsonObject("data").get("totalCount").getAsInt());
    }

    @Test
    public void claimByPasswordMovesCoins() throws Exception {
        // The whole 600 is taken from the sender when the envelope is sent, so the sender ends at
        // 0 after any claim.
        String[] s = sender("老张", 600);
        JsonObject e = envelope(s, 600, 2);
        String[] me = newMember("抢红包");
        RedPaperActivity hub = redPaper(me[1]);
        click(hub.findViewById(R.id.tvGetPaper));
        click(popup().findViewById(R.id.tvCommand));
        // Claiming with an empty password field must ask for the password.
        click(popup().findViewById(R.id.tvGetRedPaper));
        assertTrue(screen(hub).contains("请输入口令"));
        // Picks a password sure to differ from the real one, whatever the server generated.
        type(popup(), R.id.etCommand, "00000000".equals(e.get("redPwd").getAsString()) ? "11111111" : "00000000");
        click(popup().findViewById(R.id.tvGetRedPaper));
        assertTrue(shows(hub, "红包口令不正确"));
        type(popup(), R.id.etCommand, e.get("redPwd").getAsString());
        click(popup().findViewById(R.id.tvGetRedPaper));
        assertTrue(Host.await(() -> shadowOf(hub).peekNextStartedActivity() != null));
        RedPaperRandomDetailsActivity details = (RedPaperRandomDetailsActivity) Host.follow(hub);
        // The details screen gets the envelope's id as its envelopeId extra.
        assertEquals(e.get("redEnvelopeId").getAsInt(), details.getIntent().getIntExtra("envelopeId", 0));
        assertTrue(shows(details, "老张的红包"));
        int got = balance(me[0]);
        // One of two random pieces of 600: more than nothing, less than the whole.
        assertTrue(got > 0 && got < 600);
        assertEquals(0, balance(s[0]));
        assertTrue(screen(details).contains("已领取1/2个，共" + got + "/600"));
    }

    /** Shows a QR code to the camera: preview frames with it in the middle, turned a quarter each, until it reads. */
    private static void showToCamera(CaptureActivity capture, boolean[][] code) {
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.svPreview)).getHolder();
        // Calling the callback by hand is what makes the activity open its camera and ask for
        // preview frames.
        capture.surfaceCreated(holder); // the device creates the preview surface
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        ShadowCamera shadow = shadowOf(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Centres the code in the frame; with a 640-wide preview and a 240-cell code, x0 = (640 -
        // 240) / 2 = 200.
        int n = code.length, x0 = (size.width - n) / 2, y0 = (size.height - n) / 2;
        for (int turn = 0; turn < 4 && shadowOf(capture).peekNextStartedActivity() == null; turn++) {
            // Sized as a YUV 4:2:0 frame, width*height luma bytes followed by half as many chroma
            // bytes. Only the luma plane is drawn on; the rest stays 255 from the fill.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            java.util.Arrays.fill(frame, (byte) 255);
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    if (code[y][x]) {
                        // Each dark cell becomes one black luma byte at its offset in the
                        // row-major plane.
                        frame[(y0 + y) * size.width + x0 + x] = 0;
                    }
                }
            }
            shadow.invokePreviewCallback(frame);
            // Clearing the shadow's callback lets the wait below tell whether the activity asked
            // for another frame.
            ReflectionHelpers.setField(shadow, "previewCallback", null); // a one-shot callback is used up
            // Stops waiting when a new frame is requested or when the scan has opened another
            // screen.
            Host.await(() -> ReflectionHelpers.getField(shadow, "previewCallback") != null
                    || shadowOf(capture).peekNextStartedActivity() != null);
            boolean[][] turned = new boolean[n][n];
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    // Rotates the code a quarter turn clockwise for the next try. With n = 3,
                    // turned[0][0] takes code[2][0], the bottom-left cell.
                    turned[y][x] = code[n - 1 - x][y];
                }
            }
            code = turned;
        }
    }

    /**
     * Maps each bitmap pixel to one cell, so the array has the bitmap's size in pixels, not the
     * code's module count.
     */
    private static boolean[][] qr(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        boolean[][] code = new boolean[b.getHeight()][b.getWidth()];
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Only the lowest byte (blue) is tested; below 128 counts as dark, which works for
                // the black-and-white bitmaps read here.
                code[y][x] = (b.getPixel(x, y) & 0xff) < 128;
            }
        }
        return code;
    }

    private static CaptureActivity scanner(RedPaperActivity hub) {
        // Registers camera 0 with the shadow so the capture screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        click(hub.findViewById(R.id.tvGetPaper));
        return open(hub, popup().findViewById(R.id.tvScan), CaptureActivity.class);
    }

    @Test
    public void claimByScanningTheSendersCode() throws Exception {
        // One piece of 100, so whoever claims it gets all 100 (checked at the end).
        String[] s = sender("扫码老师", 100);
        JsonObject e = envelope(s, 100, 1);
        // Signs in as the sender before opening the code screen with the extras that its opener
        // sends.
        meTab(s[1]);
        RedPaperCommandActivity shown = Host.launch(RedPaperCommandActivity.class, new Intent()
                .putExtra("redPwd", e.get("redPwd").getAsString()).putExtra("fromActivity", "SendPaper"));
        ImageView qr = shown.findViewById(R.id.ivQRCode);
        assertTrue(Host.await(() -> qr.getDrawable() != null));
        // The pixels of the sender's own code image are what the other member's camera will be
        // shown.
        boolean[][] code = qr(qr);
        String[] me = newMember("扫码人");
        CaptureActivity capture = scanner(redPaper(me[1]));
        showToCamera(capture, code);
        assertTrue(Host.await(() -> shadowOf(capture).peekNextStartedActivity() != null));
        Activity details = Host.follow(capture);
        assertTrue(details instanceof RedPaperRandomDetailsActivity);
        assertEquals(100, balance(me[0]));
    }

    @Test
    public void otherQrCodeIsShownAsText() throws Exception {
        // This code does not hold an envelope password, so no envelope can be claimed with it.
        CaptureActivity capture = scanner(redPaper(Host.LEARNER));
        ImageView other = new ImageView(capture);
        // Draws a 240x240 QR code of a URL into a throwaway view, only to read its pixels back.
        QRImageUtil.createQRImage("http://example.org/hello", other, 240, 240);
        showToCamera(capture, qr(other));
        assertTrue(Host.await(() -> shadowOf(capture).peekNextStartedActivity() != null));
        Activity shown = Host.follow(capture);
        assertTrue(shown instanceof ErrorQRImageActivity);
        assertTrue(screen(shown).contains("http://example.org/hello"));
    }

    @Test
    public void receivedEnvelopesByYear() throws Exception {
        String[] s = sender("年货", 300);
        String[] me = newMember("收红包");
        int id = envelope(s, 300, 1).get("redEnvelopeId").getAsInt();
        // Claims through the API with the password that viewRedEnvelope returns to the sender, so
        // no screens are involved.
        api("/account/receiveRedEnvelope", "memberId", me[0], "redPwd", api("/account/viewRedEnvelope", "redEnvelopeId", "" + id,
                "memberId", s[0]).getAsJsonObject("data").get("redPwd").getAsString());
        RedPaperActivity hub = redPaper(me[1]);
        // tvRight opens a menu popup; tvReceive in it opens the received list.
        click(hub.findViewById(R.id.tvRight));
        GetRedPaperActivity got = open(hub, popup().findViewById(R.id.tvReceive), GetRedPaperActivity.class);
        assertTrue(shows(got, "\"年货\""));
        String now = screen(got);
        // One envelope of 300 fen received this year gives a sum of 300 and a count of 1.
        assertTrue(now.contains("#tvWaterRedSum \"300\"") && now.contains("#tvRedPaper \"1\""));
        click(got.findViewById(R.id.tvYear));
        click(popup().findViewById(R.id.tvFinish)); // the wheel starts on two years ago
        // The receipt is dated now, so two years back the list must be empty and the sender's name
        // gone.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        assertTrue(shows(got, "#tvYear \"" + year + "\""));
        assertTrue(shows(got, "#tvRedPaper \"0\""));
        assertTrue(!screen(got).contains("年货"));
    }

    @Test
    public void receivedEnvelopesLoadTheNextPageOnPullingUp() throws Exception {
        String[] s = sender("十一个", 1100);
        String[] me = newMember("收十一个");
        // Eleven one-piece envelopes of 100 fen, each claimed at once, give 11 received rows.
        for (int i = 0; i < 11; i++) {
            api("/account/receiveRedEnvelope", "memberId", me[0], "redPwd", envelope(s, 100, 1).get("redPwd").getAsString());
        }
        RedPaperActivity hub = redPaper(me[1]);
        click(hub.findViewById(R.id.tvRight));
        GetRedPaperActivity got = open(hub, popup().findViewById(R.id.tvReceive), GetRedPaperActivity.class);
        ListView rows = got.findViewById(R.id.clvRedPaperDetail);
        // The first page holds 10 rows, so the eleventh appears only when the next page loads.
        assertTrue(Host.await(() -> rows.getAdapter().getCount() == 10));
        PullToRefreshScrollView pull = got.findViewById(R.id.pullGetRed);
        ScrollView scroll = pull.getRefreshableView();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight()); // to the end of the list, then a drag upwards
        long t = android.os.SystemClock.uptimeMillis();
        // Each pair is an action and a y position: down at 400, moves to 300 and 0, up at 0, all
        // at x = 10 and time t. That is an upward drag at the bottom of the list.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        // The second page adds the one remaining row.
        assertTrue(Host.await(() -> rows.getAdapter().getCount() == 11));
    }

    @Test
    public void envelopeSplitWhenAllTaken() throws Exception {
        // 200 fen in 2 pieces; the two claims below use up the envelope.
        String[] s = sender("分钱", 200);
        JsonObject e = envelope(s, 200, 2);
        String[] a = newMember("甲同学"), b = newMember("乙同学");
        api("/account/receiveRedEnvelope", "memberId", a[0], "redPwd", e.get("redPwd").getAsString());
        api("/account/receiveRedEnvelope", "memberId", b[0], "redPwd", e.get("redPwd").getAsString());
        RedPaperActivity hub = redPaper(b[1]);
        click(hub.findViewById(R.id.tvRight));
        GetRedPaperActivity got = open(hub, popup().findViewById(R.id.tvReceive), GetRedPaperActivity.class);
        assertTrue(shows(got, "\"分钱\""));
        // b received only this envelope, so row 0 is it.
        shadowOf((android.widget.ListView) got.findViewById(R.id.clvRedPaperDetail)).performItemClick(0);
        Activity details = Host.follow(got);
        assertTrue(details instanceof RedPaperRandomDetailsActivity);
        assertTrue(shows(details, "甲同学") && shows(details, "乙同学"));
        // b had no coins before its claim, so its balance equals the piece it got.
        assertTrue(screen(details).contains("#tvWaterBigNum \"" + balance(b[0]) + "\""));
        assertTrue(screen(details).contains("2个红包共200，"));
        assertTrue(screen(details).contains("新年好"));
    }

    @Test
    public void expiredEnvelopeIsRefusedAndShownExpiredToItsSender() throws Exception {
        String[] s = sender("过期了", 100);
        JsonObject e = envelope(s, 100, 1);
        // Moves the stored expiry back to 1, long before any current time, so the next claim finds
        // it expired.
        ServerData.find(Host.server(), "redEnvelopes", "redEnvelopeId", e.get("redEnvelopeId").getAsInt()).addProperty("expireTime", 1);
        RedPaperActivity hub = redPaper(newMember("来晚了")[1]);
        click(hub.findViewById(R.id.tvGetPaper));
        click(popup().findViewById(R.id.tvCommand));
        type(popup(), R.id.etCommand, e.get("redPwd").getAsString());
        click(popup().findViewById(R.id.tvGetRedPaper));
        assertTrue(shows(hub, "红包已过期"));
        // Signs in as the sender, who sees the same envelope marked expired and without the
        // continue-to-send button.
        meTab(s[1]);
        Activity details = Host.launch(RedPaperSendRandomDetailsActivity.class, new Intent().putExtra("envelopeId", e.get("redEnvelopeId").getAsInt()));
        assertTrue(shows(details, "红包已过期，已领取0/1个，共0/100"));
        assertTrue(!details.findViewById(R.id.tvContinueToSend).isShown());
    }

    @Test
    public void resharingASentEnvelopeAndSavingItsCode() throws Exception {
        String[] s = sender("再发一次", 400);
        // Four pieces of 100, none claimed yet.
        JsonObject e = envelope(s, 400, 4);
        RedPaperActivity hub = redPaper(s[1]);
        click(hub.findViewById(R.id.tvRight));
        SendOutRedPaperActivity sent = open(hub, popup().findViewById(R.id.tvSend), SendOutRedPaperActivity.class);
        assertTrue(shows(sent, "0/4个"));
        // Opens the details of the row at position 1 of the sent list.
        shadowOf((android.widget.ListView) sent.findViewById(R.id.lvSendPaper)).performItemClick(1);
        RedPaperSendRandomDetailsActivity details = (RedPaperSendRandomDetailsActivity) Host.follow(sent);
        assertTrue(shows(details, "已领取0/4个，共0/400"));
        RedPaperCommandActivity code = open(details, details.findViewById(R.id.tvContinueToSend), RedPaperCommandActivity.class);
        assertTrue(screen(code).contains("#tvCommand \"" + e.get("redPwd").getAsString() + "\""));
        ImageView qr = code.findViewById(R.id.ivQRCode);
        assertTrue(Host.await(() -> qr.getDrawable() != null));
        // Counts the PNG files in the save directory before and after, so files from other tests
        // don't matter.
        File dir = new File(BaseApplication.SD_SAVEDIR);
        int before = dir.list((d, n) -> n.endsWith(".png")).length;
        // Tapping the code opens a popup; its tvClear item must add exactly one PNG.
        click(qr);
        click(popup().findViewById(R.id.tvClear));
        assertEquals(before + 1, dir.list((d, n) -> n.endsWith(".png")).length);
    }
}
