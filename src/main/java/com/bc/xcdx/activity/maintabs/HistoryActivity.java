/*
 * Shows the current member's course-viewing history from CourseHistorySql in a ListView and lets
 * the user open, delete or clear entries. One list instance backs HistoryAdapter; every change
 * clears it, refills it from the database and then notifies the adapter. onResume reloads it on
 * each return to the screen, the top-bar right button deletes all rows, and deleteHistory removes
 * one course by list position. Tapping a row opens CourseDetailsActivity with the saved lesson
 * data so playback can continue.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.adapter.HistoryAdapter;
import com.bc.xcdx.db.CourseHistoryDBModel;
import com.bc.xcdx.db.CourseHistorySql;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/*
* @Description:历史
*/

public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView lvHistory;
    private HistoryAdapter mAdapter;
    /**
     * Static handle set in onCreate and cleared in onDestroy only while it still points to this
     * activity.
     */
    public static HistoryActivity instance = null;

    /**
     * Never reassigned, because the adapter keeps this same object; changes are made with clear
     * and addAll followed by notifyDataSetChanged.
     */
    private List<CourseHistoryDBModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        instance = this;
        initTopBar("学习历史", "清空", true, false);

        tvRight.setOnClickListener(this);
        lvHistory = (ListView) findViewById(R.id.lvHistory);
        lvHistory.setOnItemClickListener(this);

        // The list is still empty here; onResume, which runs after onCreate, fills it.
        mAdapter = new HistoryAdapter(list, mContext);
        lvHistory.setAdapter(mAdapter);
        lvHistory.setOnItemClickListener(this);

    }

    /**
     * The position must be a valid index into the list shown. The row's course id picks what to
     * delete, and the whole list is then reloaded from the database instead of removing one item
     * in memory.
     */
    public void deleteHistory(int position) {

        try {
            CourseHistorySql courseHistorySql = new CourseHistorySql(mContext, getMemberObject().getMemberId());
            courseHistorySql.deleteHistory(list.get(position).getCourseId());
            list.clear();
            list.addAll(new CourseHistorySql(mContext, getMemberObject().getMemberId()).getAllHistory());
            mAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            list.clear();
            // Each history query is scoped to the logged-in member's id.
            list.addAll(new CourseHistorySql(mContext, getMemberObject().getMemberId()).getAllHistory());
            mAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                try {
                    CourseHistorySql courseHistorySql = new CourseHistorySql(mContext, getMemberObject().getMemberId());
                    // Clears the history, then reloads it the same way as the other paths so the
                    // list and the adapter match the database.
                    courseHistorySql.deleteAllHistory();
                    list.clear();
                    list.addAll(new CourseHistorySql(mContext, getMemberObject().getMemberId()).getAllHistory());
                    mAdapter.notifyDataSetChanged();
                } catch (SQLException e) {
                    e.printStackTrace();
                }


                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseHistoryDBModel courseHistoryDBModel = list.get(position);
        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
        // These extra keys are what CourseDetailsActivity reads to open the stored lesson;
        // isAutoPlay is always true here.
        intent.putExtra("isAutoPlay", true);
        intent.putExtra("lessonPath", courseHistoryDBModel.getLessonPath());
        intent.putExtra("courseId", courseHistoryDBModel.getCourseId());
        intent.putExtra("position", courseHistoryDBModel.getPosition());
        intent.putExtra("lessonTitle", courseHistoryDBModel.getLessonName());
        intent.putExtra("lessonId", courseHistoryDBModel.getLessonId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The same guard as EnterpriseMainActivity: clear the handle only while it still points to
        // this instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
