/*
 * Provides a course search screen that also shows the member's saved search history. Submitting
 * the box or tapping a history entry starts a course list screen, chosen by the "platformType" and
 * "showBy" extras, and passes the query as "CourseName". History is a JSON list of strings kept in
 * SharedUtil under the member's nick name. handleIntent loads it before initView builds the list,
 * so the empty check in initView sees the stored entries. Submitting a non-blank query appends it
 * and saves the list again, while clearing saves an empty list; each navigation hides the keyboard
 * and finishes this screen.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.main.ColumnCourseListActivity;
import com.bc.xcdx.activity.main.EnterpriseCourseListActivity;
import com.bc.xcdx.activity.main.MiddlePageActivity;
import com.bc.xcdx.adapter.CourseSortAdapter;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchActivity extends BaseActivity {

    private LinearLayout llCourseSearch;
    private EditText etCourseSelect;
    private ImageView ivBack;
    private Member member;

    //搜索历史
    private TextView tvSearchHistory;
    private TextView tvClearHistory;
    private ListView lvSearchHistory;
    /**
     * Starts empty and stays empty unless handleIntent replaces it with the parsed stored list; it
     * is handed to CourseSortAdapter and is also what gets serialised back to SharedUtil.
     */
    private List<String> historyList = new ArrayList<String>();
    private String loginName = "";
    private CourseSortAdapter adapter;
    private String activityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        // Read before handleIntent because the history key is the member's nick name.
        member = getMemberObject();
        handleIntent();
        initView();

    }

    private void handleIntent() {
        String history = "";
        loginName = SharedUtil.getInstance().getTagSp("LOGIN_NAME");
        // History is read only for a member with a non-empty nick name; otherwise historyList
        // keeps its empty initial value and no history rows are shown.
        if (member != null && !TextUtils.isEmpty(member.getNickName())) {

            // Both platform types read the same nick-name key, so platform and enterprise searches
            // share one history.
            if ("platform".equals(getIntent().getStringExtra("platformType")))
                history = SharedUtil.getInstance().getTagSp(member.getNickName());
            if ("enterprise".equals(getIntent().getStringExtra("platformType")))
                history = SharedUtil.getInstance().getTagSp(member.getNickName());


            // Guards against getTagSp returning null; the parsed list replaces the initial empty
            // one.
            if (history != null) {
                historyList = GsonUtil.getList(history, String.class);
                BCL.e("historyList.size()===" + historyList.size());
            }
        }

    }

    private void initView() {
        tvClearHistory = (TextView) findViewById(R.id.tvClearHistory);
        lvSearchHistory = (ListView) findViewById(R.id.lvSearchHistory);
        llCourseSearch = (LinearLayout) findViewById(R.id.llCourseSearch);
        etCourseSelect = (EditText) findViewById(R.id.etCourseSelect);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvSearchHistory = (TextView) findViewById(R.id.tvSearchHistory);
        ivBack.setOnClickListener(this);
        llCourseSearch.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);


        // The adapter and item listener exist only in the else branch, so adapter stays null when
        // there was no history at start; the clear button is hidden in that case, which keeps the
        // clear handler below from being reached without an adapter.
        if (historyList.size() == 0) {
            tvSearchHistory.setVisibility(View.GONE);
            tvClearHistory.setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
        } else {
            tvSearchHistory.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            //初始化界面
            adapter = new CourseSortAdapter(CourseSearchActivity.this, historyList);
            lvSearchHistory.setAdapter(adapter);
            //设置监听器
            lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Target depends on the extras: "platform" goes to CourseListActivity;
                    // "enterprise" picks a screen by "showBy", forwarding "CheckEntId" (default
                    // -1) only to ColumnCourseListActivity and falling back to CourseListActivity.
                    Intent intent = null;
                    try {
                        if ("platform".equals(getIntent().getStringExtra("platformType"))) {
                            intent = new Intent(CourseSearchActivity.this, CourseListActivity.class);

                        }

                        if ("enterprise".equals(getIntent().getStringExtra("platformType"))) {

                            if ("ColumnCourseListActivity".equals(getIntent().getStringExtra("showBy"))) {
                                intent = new Intent(CourseSearchActivity.this, ColumnCourseListActivity.class);
                                intent.putExtra("CheckEntId", getIntent().getIntExtra("CheckEntId", -1));
                            } else if ("EnterpriseCourseListActivity".equals(getIntent().getStringExtra("showBy"))) {
                                intent = new Intent(CourseSearchActivity.this, EnterpriseCourseListActivity.class);
                            } else if ("MiddlePageActivity".equals(getIntent().getStringExtra("showBy"))) {
                                intent = new Intent(CourseSearchActivity.this, MiddlePageActivity.class);
                            } else {
                                intent = new Intent(CourseSearchActivity.this, CourseListActivity.class);
                            }
                        }

                        // The tapped entry is sent exactly as stored, and "FileName" tells the
                        // target which screen started it.
                        intent.putExtra("CourseName", historyList.get(position));
                        intent.putExtra("FileName", "CourseSearchActivity");
                        startActivity(intent);
                        hideInput();
                        finish();
                    } catch (Exception e) {
                        BCL.e(e);
                    }

                }

            });
        }


    }


    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                hideInput();
                finish();
                break;
            case R.id.llCourseSearch:

                //记录历史列表

                if (!StringUtil.isEmpty(etCourseSelect.getText())) {

                    Intent intent = null;
                    if ("platform".equals(getIntent().getStringExtra("platformType"))) {
                        intent = new Intent(this, CourseListActivity.class);

                        // Example: input "  java " is stored untrimmed in history but sent as
                        // "java"; input "   " sends the literal string "null" and records no
                        // history.
                        String inputStr = etCourseSelect.getText().toString();
                        if (StringUtil.isEmpty(inputStr.trim())) {
                            intent.putExtra("CourseName", "null");
                        } else {
                            // Entries are appended without a duplicate check, so searching the
                            // same word twice stores it twice; without a nick name the entry is
                            // kept only in memory for this screen.
                            historyList.add(etCourseSelect.getText().toString());
                            if (member != null && !TextUtils.isEmpty(member.getNickName()))
                                SharedUtil.getInstance().saveJsonByTag(member.getNickName(), new Gson().toJson(historyList));

                            // In the platform branch "FileName" is set only for a non-blank query.
                            intent.putExtra("CourseName", inputStr.trim());
                            intent.putExtra("FileName", "CourseSearchActivity");
                        }
                    }
                    if ("enterprise".equals(getIntent().getStringExtra("platformType"))) {

                        // Same target choice as the history item click, except that here
                        // "FileName" is added only for the CourseListActivity fallback.
                        if ("ColumnCourseListActivity".equals(getIntent().getStringExtra("showBy"))) {
                            intent = new Intent(this, ColumnCourseListActivity.class);
                            intent.putExtra("CheckEntId", getIntent().getIntExtra("CheckEntId", -1));
                        } else if ("MiddlePageActivity".equals(getIntent().getStringExtra("showBy"))) {
                            intent = new Intent(this, MiddlePageActivity.class);
                        } else if ("EnterpriseCourseListActivity".equals(getIntent().getStringExtra("showBy"))) {
                            intent = new Intent(this, EnterpriseCourseListActivity.class);
                        } else {
                            intent = new Intent(this, CourseListActivity.class);
                            intent.putExtra("FileName", "CourseSearchActivity");
                        }

                        String inputStr = etCourseSelect.getText().toString();
                        if (StringUtil.isEmpty(inputStr.trim())) {
                            intent.putExtra("CourseName", "null");
                        } else {
                            // The saved JSON is the whole list, so each search rewrites every
                            // stored entry under the nick name.
                            historyList.add(etCourseSelect.getText().toString());
                            if (member != null && !TextUtils.isEmpty(member.getNickName()))
                                SharedUtil.getInstance().saveJsonByTag(member.getNickName(), new Gson().toJson(historyList));
                            intent.putExtra("CourseName", inputStr.trim());
                        }
                    }
                    // Runs for both platform branches after the query extras are set; the keyboard
                    // is hidden before the screen finishes.
                    startActivity(intent);
                    hideInput();
                    finish();
                }
                break;

            case R.id.tvClearHistory:
                // The header, divider and clear button are hidden together, matching the state
                // initView sets for an empty history.
                tvSearchHistory.setVisibility(View.GONE);
                findViewById(R.id.view_line).setVisibility(View.GONE);
                historyList.clear();
                // The adapter is given the now-empty list and refreshed so the rows disappear at
                // once.
                adapter.setData(historyList);
                adapter.notifyDataSetChanged();
                tvClearHistory.setVisibility(View.GONE);
                // history is stored under the member's nick name, so the cleared list goes there too
                if (member != null && !TextUtils.isEmpty(member.getNickName())) {
                    // Both platform types write the same key, so clearing here also empties the
                    // history the other platform type reads.
                    if ("platform".equals(getIntent().getStringExtra("platformType")))
                        SharedUtil.getInstance().saveJsonByTag(member.getNickName(), new Gson().toJson(historyList));
                    if ("enterprise".equals(getIntent().getStringExtra("platformType")))
                        SharedUtil.getInstance().saveJsonByTag(member.getNickName(), new Gson().toJson(historyList));
                }
                break;
        }
    }
}
