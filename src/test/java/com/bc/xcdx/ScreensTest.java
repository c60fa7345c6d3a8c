/*
 * Starts every activity declared in the manifest while signed in as the college member, each with
 * the extras that extras() picks by its simple class name. Three rows with id 99 are seeded first
 * for the screens that need an exam paper, an envelope or a receipt, and removed in a finally
 * block. Failures are collected rather than thrown, so the one assertion at the end lists every
 * screen that failed to open.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.Enterprise;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;

/** Every activity of the manifest opens with its layout, with the extras its opener sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        Host.quiet();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredScreenOpens() throws Exception {
        // the college member: the learner's screens open for it too; the college ones need it
        Host.signIn(Host.COLLEGE, "123456");
        // what the openers of AlreadyExamActivity and the red envelope screens start from: a taken exam, an envelope
        long now = System.currentTimeMillis() / 1000;
        // Each row is a table, its id field and the rest of a JSON body. Times are in seconds, the
        // envelope expires one day (86400 s) after now, and its pieces [100,100] add up to its
        // totalAmount of 200.
        String[][] rows = {{"papers", "examPaperId", "examPoolId:1,state:1,answererId:3,totalScore:80,endTimestamp:" + now},
                {"redEnvelopes", "redEnvelopeId", "redType:2,senderId:3,totalNum:2,totalAmount:200,remark:'恭喜发财',redPwd:'12345678',_pieces:[100,100],"
                        + "sendTime:" + now + ",expireTime:" + (now + 86400)},
                {"redReceipts", "smallRedEnvelopeId", "redEnvelopeId:99,receiverId:3,singleAmount:100,receiveTime:" + now}};
        for (String[] row : rows) {
            // Gson's lenient parse accepts the unquoted keys; the id field is put first with the
            // value 99.
            ServerData.add(Host.server(), row[0], new Gson().fromJson("{" + row[1] + ":99," + row[2] + "}", JsonObject.class));
        }
        // Lists the activities declared for the app's own package.
        ActivityInfo[] screens = Host.app().getPackageManager()
                .getPackageInfo(Host.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        try {
            for (ActivityInfo screen : screens) {
                Intent intent = new Intent().setClassName(Host.app(), screen.name);
                try {
                    // The simple name, e.g. com.bc.xcdx.zxing.CaptureActivity gives
                    // CaptureActivity.
                    extras(screen.name.substring(screen.name.lastIndexOf('.') + 1), intent);
                    Host.launch((Class<? extends Activity>) Class.forName(screen.name), intent);
                    Host.settle(100);
                } catch (Throwable e) {
                    failed.add(screen.name + ": " + e);
                }
            }
        } finally {
            for (String[] row : rows) {
                ServerData.remove(Host.server(), row[0], row[1], 99);
            }
        }
        // The message lists the failures one per line, and is empty when all screens opened.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /** The extras that the screen's opener in the app puts in, with ids from the stand-in's data. */
    private static void extras(String screen, Intent i) {
        // Screens not listed get an empty intent. Ids refer to rows in the server data; 99 is the
        // envelope seeded in everyDeclaredScreenOpens.
        switch (screen) {
            case "CourseDetailsActivity": i.putExtra("courseId", 101); break;
            case "CourseDetailsMoreActivity": i.putExtra("courseId", 101).putExtra("isVip", (short) 0); break;
            case "CourseTeacherActivity": case "TeacherHomeActivity": i.putExtra("teacherId", 2); break;
            case "EnterpriseTopicDetailActivity": i.putExtra("homeTopicId", 1).putExtra("platformType", 2); break;
            case "CourseSearchActivity": i.putExtra("platformType", "platform"); break;
            case "ColumnCourseActivity": i.putExtra("title", "种植技术").putExtra("CheckEntId", 1); break;
            case "ColumnCourseListActivity": i.putExtra("CheckEntId", 1); break;
            // Whole model objects are passed: the stored row is converted by row() into the type
            // the screen reads.
            case "AcademyCourseListActivity": i.putExtra("CourseEnterprise", row("enterprises", "enterpriseId", 2, Enterprise.class)); break;
            case "ToPayCourseActivity": i.putExtra("from", "CourseDetail").putExtra("course", row("courses", "courseId", 102, Course.class)); break;
            case "UseTicketActivity": i.putExtra("price", 1990); break;
            case "AlreadyExamActivity": i.putExtra("examPoolId", 1); break;
            case "ViewNewsActivity": i.putExtra("newsId", 1); break;
            // The screen gets the JSON text of contents row 1, not an id.
            case "NeedContentMoreActivity": i.putExtra("content", ServerData.find(Host.server(), "contents", "contentId", 1).toString()); break;
            case "ReportActivity": i.putExtra("mode", (short) 1).putExtra("entityId", 1).putExtra("name", "图片"); break;
            case "ModifySelfInfoActivity": i.putExtra("tag", "MODIFY_ADD_INSTRUCTION").putExtra("content", ""); break;
            case "ModifyInfoActivity": i.putExtra("TAG", "MODIFY_REALNAME").putExtra("content", ""); break;
            case "ModifySimpleInfoActivity": i.putExtra("TAG", "MODIFY_SELF").putExtra("content", ""); break;
            case "AlbumPicDetailsActivity": case "SlidePagerDeleteActivity": case "SlidePagerActivity":
                i.putExtra("pictures", new ArrayList<>(Arrays.asList("content/1a.png"))).putExtra("currentPosition", 0); break;
            case "WebViewActivity": case "CommonWebActivity": i.putExtra("title", "协议").putExtra("url", URLConfig.AGREEMENT); break;
            case "BindThirdMobileActivity": i.putExtra("registerMode", 2).putExtra("isHaveCode", false).putExtra("userId", "u1").putExtra("userName", "u"); break;
            case "SetInformationActivity": i.putExtra("memberId", 3); break;
            case "RedPaperCommandActivity": i.putExtra("redPwd", "12345678").putExtra("fromActivity", "SendPaper"); break;
            case "RedPaperRandomDetailsActivity": case "RedPaperSendRandomDetailsActivity": i.putExtra("envelopeId", 99); break;
            default:
        }
    }

    /**
     * Finds the row whose field equals id and maps its JSON onto type with Gson.
     */
    private static <T> T row(String table, String field, int id, Class<T> type) {
        return new Gson().fromJson(ServerData.find(Host.server(), table, field, id), type);
    }
}
