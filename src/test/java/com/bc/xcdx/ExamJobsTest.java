/*
 * Drives a college member's exam screens under Robolectric: the college home tile and the Me tab,
 * then the rules, the paper and the result, against the server data reached through Host.server().
 * Most tests sign in as Host.COLLEGE, launch or follow screens with the Host helpers, and assert
 * on rendered text. Answers are given by clicking rows of the option list on the ViewPager's
 * current page, and each click first moves the clock one second. Two @After methods stop running
 * work and remove member 3's papers, so a paper one test submits cannot change another test's list
 * or result.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bc.xcdx.activity.exam.AlreadyExamActivity;
import com.bc.xcdx.activity.exam.ExamListActivity;
import com.bc.xcdx.activity.exam.ExamSearchActivity;
import com.bc.xcdx.activity.exam.NoExamActivity;
import com.bc.xcdx.activity.exam.StartExamActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.activity.personal.MyExamListActivity;
import com.bc.xcdx.adapter.StartExamAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A college member's exams, from the college home's tile and Me's row to the scored paper. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        Host.quiet();
    }

    private static final String EXAM = "设施蔬菜种植期中考试";

    /** Exam 1 is the only exam of college 1: every test leaves member 3 with no paper of it. */
    @After
    public void dropPapers() {
        // Repeats until find reports no paper of member 3, so the cleanup holds however many
        // papers a test created or submitted.
        while (ServerData.find(Host.server(), "papers", "answererId", 3) != null) {
            ServerData.remove(Host.server(), "papers", "answererId", 3);
        }
    }

    /** Signs in, then starts the app from its launcher: the splash opens the main screen. */
    private static Activity main(String phone) {
        // Signing in comes before Host.start, so the app starts with that member already signed
        // in.
        Host.signIn(phone, "123456");
        Activity main = Host.start();
        assertTrue(main instanceof MixMainActivity);
        return main;
    }

    private static <T extends Activity> T open(Class<T> type, int examPoolId) {
        // Every screen opened this way runs as the college member. The pool id travels as the
        // "examPoolId" extra, which the tests later read back from followed screens.
        Host.signIn(Host.COLLEGE, "123456");
        return Host.launch(type, new Intent().putExtra("examPoolId", examPoolId));
    }

    private static String screen(Activity a) {
        return Host.describe(a.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        // The clock moves one second before each click, so consecutive clicks are spaced apart as
        // a user's would be rather than landing at the same instant.
        Host.pass(Duration.ofSeconds(1));
        v.performClick();
    }

    private static void clickRow(ListView lv, int position) {
        Host.pass(Duration.ofSeconds(1));
        // Turns the adapter position into a child index by subtracting the first visible position:
        // position 1 with nothing scrolled is child 1. The position is also passed as the row id.
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
    }

    /** The options list of the question on screen. */
    private static ListView options(Activity exam) {
        ViewPager vp = exam.findViewById(R.id.vpExam);
        // Reaches the question through the adapter's fragment for the current item, so it follows
        // next and previous moves. The fragment's view must already exist.
        return ((StartExamAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView().findViewById(R.id.lvAnswer);
    }

    private static void choose(Activity exam, int... picks) {
        // Clicks each pick in order. Picking the same row twice toggles it, as the multiple-choice
        // question in the scoring test shows.
        for (int p : picks) {
            clickRow(options(exam), p);
        }
    }

    private static void next(Activity exam) {
        click(exam.findViewById(R.id.llNextQuestion));
        // The extra pass after the click lets the page change settle before the next question's
        // options are read.
        Host.pass(Duration.ofSeconds(1));
    }

    private static StartExamActivity startExam() {
        StartExamActivity exam = open(StartExamActivity.class, 1);
        // Waits for the first question's text, so the paper has loaded before a test answers.
        assertTrue(Host.await(() -> screen(exam).contains("番茄育苗最适宜的温度是？")));
        return exam;
    }

    /** A paper member 3 handed in for exam 1, as the stand-in records one. */
    private static void submittedPaper(int total, int singleRight, int tfRight) {
        // Each right single or true/false answer is worth 20, so singleScore and tfScore follow
        // from the counts, while total is passed in. For example, submittedPaper(60, 1, 2) gives
        // 20 + 40 = 60. State 1 is the handed-in state the submit test waits for, and the end
        // timestamp is 600 seconds after the begin.
        JsonObject p = new JsonObject();
        p.addProperty("examPaperId", 900);
        p.addProperty("examPoolId", 1);
        p.addProperty("state", 1);
        p.addProperty("answererId", 3);
        p.addProperty("totalScore", total);
        p.addProperty("singleCorrectNum", singleRight);
        p.addProperty("singleScore", singleRight * 20);
        p.addProperty("multipleCorrectNum", 0);
        p.addProperty("multipleScore", 0);
        p.addProperty("tfCorrectNum", tfRight);
        p.addProperty("tfScore", tfRight * 20);
        p.addProperty("beginTimestamp", 1700000000);
        p.addProperty("endTimestamp", 1700000600);
        ServerData.add(Host.server(), "papers", p);
    }

    @Test
    public void collegeHomeTileListsCollegeExamsAndOpensRules() {
        Activity main = main(Host.COLLEGE);
        click(main.findViewById(R.id.rlTest));
        Activity list = Host.follow(main);
        assertTrue(list instanceof ExamListActivity);
        assertTrue(Host.await(() -> screen(list).contains(EXAM)));
        assertEquals("青禾农业学院", text(list, R.id.tvEnterprise));
        assertEquals("30", text(list, R.id.tvDay));
        // With no paper of member 3 yet, the pass rate reads 0%.
        assertEquals("0%", text(list, R.id.tvPassRate));
        // Row 1 is the exam's row. With no paper recorded, it opens the rules screen for pool 1.
        clickRow(list.findViewById(R.id.clvTest), 1);
        Activity rules = Host.follow(list);
        assertTrue(rules instanceof NoExamActivity);
        assertEquals(1, rules.getIntent().getIntExtra("examPoolId", 0));
    }

    @Test
    public void searchAsksForANameThenFindsExamsByKeyword() {
        Activity list = open(ExamListActivity.class, 0);
        click(list.findViewById(R.id.etTestSelect));
        Activity search = Host.follow(list);
        assertTrue(search instanceof ExamSearchActivity);
        click(search.findViewById(R.id.llExamSearch));
        // An empty field does not search; the screen asks for a name instead.
        assertTrue(screen(search).contains("请输入考试名称"));
        ListView results = search.findViewById(R.id.clvExam);
        ((TextView) search.findViewById(R.id.etExamSelect)).setText("水稻");
        click(search.findViewById(R.id.llExamSearch));
        Host.settle(1000);
        // Counts only data rows by taking the header and footer views off the adapter count. A
        // keyword with no match leaves zero.
        assertEquals(0, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        ((TextView) search.findViewById(R.id.etExamSelect)).setText("蔬菜");
        click(search.findViewById(R.id.llExamSearch));
        assertTrue(Host.await(() -> screen(search).contains(EXAM)));
        clickRow(results, 1);
        assertTrue(Host.follow(search) instanceof NoExamActivity);
    }

    @Test
    public void rulesShowScoresAndCountsThenStartTheExam() {
        NoExamActivity rules = open(NoExamActivity.class, 1);
        assertTrue(Host.await(() -> screen(rules).contains(EXAM)));
        // 2 single, 1 multiple and 2 true/false questions at 20 each make the full 100 marks.
        assertEquals("100", text(rules, R.id.tvTotalScore));
        assertEquals("60", text(rules, R.id.tvPassScore));
        assertEquals("2", text(rules, R.id.tvSingleNum));
        assertEquals("1", text(rules, R.id.tvMultiNum));
        assertEquals("2", text(rules, R.id.tvJudgeNum));
        assertEquals("20", text(rules, R.id.tvJudgeOneScore));
        click(rules.findViewById(R.id.llStartExam));
        Activity exam = Host.follow(rules);
        assertTrue(exam instanceof StartExamActivity);
        assertEquals(1, exam.getIntent().getIntExtra("examPoolId", 0));
        // The rules screen is finishing once the exam has opened.
        assertTrue(rules.isFinishing());
    }

    @Test
    public void takingTheExamIsScoredAndThenReadsDone() {
        StartExamActivity exam = startExam();
        assertEquals("单选题", text(exam, R.id.tvTitle));
        choose(exam, 1);                 // right
        next(exam);
        choose(exam, 1);                 // wrong
        next(exam);
        assertTrue(screen(exam).contains("多选题"));
        // Rows 0, 1, 2, 2, 3 pick A, B and C, take C back, then pick D, which leaves A B D.
        choose(exam, 0, 1, 2, 2, 3);     // A B D: C chosen and taken back
        next(exam);
        choose(exam, 0);                 // 正确: right
        next(exam);
        choose(exam, 1);                 // 错误: right
        // The submit control is visible on the fifth and last question.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.llAssignment).getVisibility());
        click(exam.findViewById(R.id.llAssignment));
        assertTrue(Host.await(() -> screen(exam).contains("提交试卷成功")));
        Host.pass(Duration.ofSeconds(1));
        Activity result = Host.follow(exam);
        assertTrue(result instanceof AlreadyExamActivity);
        assertTrue(exam.isFinishing());
        // One right single (20), the multiple (20) and both true/false (40) add up to 80. That is
        // at or above the pass mark of 60.
        assertTrue(Host.await(() -> text(result, R.id.tvScore).equals("80")));
        assertEquals("1", text(result, R.id.tvSingleRight));
        assertEquals("1", text(result, R.id.tvMultiRight));
        assertEquals("40", text(result, R.id.tvJudgeScore));

        Activity list = Host.launch(ExamListActivity.class, new Intent());
        assertTrue(Host.await(() -> screen(list).contains(EXAM)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvAlreadyExam).getVisibility());
        // One exam taken and passed gives a count of 1 and a 100% pass rate.
        assertEquals("1", text(list, R.id.tvExamCount));
        assertEquals("100%", text(list, R.id.tvPassRate));
        clickRow(list.findViewById(R.id.clvTest), 1);
        // With a paper now recorded, the same row opens the result instead of the rules.
        assertTrue(Host.follow(list) instanceof AlreadyExamActivity);
    }

    @Test
    public void unansweredQuestionsAskFirstAndAnswersSurviveGoingBack() {
        StartExamActivity exam = startExam();
        click(exam.findViewById(R.id.llLastQuestion));
        // Going back from the first question stays there and shows a notice.
        assertTrue(screen(exam).contains("已到第一题"));
        choose(exam, 1);
        // the user leaves the exam a moment and comes back: the paper is not fetched again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(exam);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(exam);
        Host.settle(500);
        // Four next moves reach the fifth and last question, and the four back moves below return
        // to the first.
        for (int i = 0; i < 4; i++) {
            next(exam);
        }
        for (int i = 0; i < 4; i++) {
            click(exam.findViewById(R.id.llLastQuestion));
            Host.pass(Duration.ofSeconds(1));
        }
        TextView chosen = (TextView) options(exam).getChildAt(1).findViewById(R.id.tvOption);
        // The answer picked before the pause is still drawn in the selected colour after the round
        // trip.
        assertEquals(exam.getResources().getColor(R.color.parent_select_line), chosen.getCurrentTextColor());
        for (int i = 0; i < 4; i++) {
            next(exam);
        }
        click(exam.findViewById(R.id.llAssignment));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(exam.getString(R.string.exam_submit_alert_message), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels: the paper already stored for member 3 stays at state 0, not
        // handed in.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(500);
        assertEquals(0, ServerData.find(Host.server(), "papers", "answererId", 3).get("state").getAsInt());
        click(exam.findViewById(R.id.llAssignment));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button submits. Only the first question was answered, and its row 1 is the
        // right answer (as in the full run), so the total is 20.
        assertTrue(Host.await(() -> ServerData.find(Host.server(), "papers", "answererId", 3).get("state").getAsInt() == 1));
        assertEquals(20, ServerData.find(Host.server(), "papers", "answererId", 3).get("totalScore").getAsInt());
    }

    @Test
    public void doneExamOpensResultOfThePaper() {
        // A handed-in paper scoring 60, with 1 single and 2 true/false answers right.
        submittedPaper(60, 1, 2);
        Activity list = open(ExamListActivity.class, 0);
        assertTrue(Host.await(() -> screen(list).contains(EXAM)));
        clickRow(list.findViewById(R.id.clvTest), 1);
        Activity result = Host.follow(list);
        assertTrue(result instanceof AlreadyExamActivity);
        assertTrue(Host.await(() -> text(result, R.id.tvScore).equals("60")));
        assertEquals("2", text(result, R.id.tvJudgeRight));
        assertEquals("20", text(result, R.id.tvSingleScore));
        assertEquals("100", text(result, R.id.tvTotalScore)); // the exam's full marks, not the score
        assertEquals("60", text(result, R.id.tvPassScore));
        assertTrue(text(result, R.id.tvExamTime).startsWith("2023-11-1"));
    }

    @Test
    public void meShowsMyExamsOnlyToCollegeMembers() {
        Activity learner = main(Host.LEARNER);
        click(learner.findViewById(R.id.llTab4));
        Host.settle(500);
        // A learner who is not a college member gets no My exams row on the Me tab.
        assertEquals(View.GONE, learner.findViewById(R.id.llTest).getVisibility());

        // The paper is seeded before the college member signs in, so My exams lists it with its
        // 80.
        submittedPaper(80, 2, 2);
        Activity main = main(Host.COLLEGE);
        click(main.findViewById(R.id.llTab4));
        Host.settle(500);
        click(main.findViewById(R.id.llTest));
        Activity mine = Host.follow(main);
        assertTrue(mine instanceof MyExamListActivity);
        assertTrue(Host.await(() -> screen(mine).contains(EXAM)));
        assertEquals("80", text(mine, R.id.tvExamScore));
        assertEquals("青禾农业学院", text(mine, R.id.tvEnterprise));
        clickRow(mine.findViewById(R.id.clvExam), 1);
        Activity result = Host.follow(mine);
        assertTrue(result instanceof AlreadyExamActivity);
        assertEquals(1, result.getIntent().getIntExtra("examPoolId", 0));
    }
}
