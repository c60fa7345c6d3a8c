/*
 * Lets the user report an entity whose mode, id and name arrive as intent extras. The user picks a
 * reason from a radio group and may add a note in a separate edit screen opened for result; the
 * note comes back in onActivityResult and is kept in content. On submit, the checked button's
 * label is mapped to a numeric type and sent, with the member's id and nickname, through
 * ContentController.addImpeach. Success shows a message and closes the screen after 300 ms, and a
 * missing member opens the login screen instead.
 */
package com.bc.xcdx.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the note editor, matched again in onActivityResult to pick up the returned
     * note.
     */
    private static final int REPORT_ADD_INSTRUCTION = 18;

    private Context mContext;
    private Member member;
    /**
     * Optional note; it starts empty, so a report without a note sends an empty string, and it is
     * handed back to the editor so earlier text can be changed.
     */
    private String content = "";

    private RadioGroup rgReportReason;
    private TextView tvAddInstruction;
    private TextView tvReportCommit;
    private LinearLayout llAddInstruction;

    private short entityMode;
    private short ImpeachType;
    private int entityId;
    private String entityName;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initIntent();
        mContext = this;
        // The member is read only here; reportImpeach checks this field, which this class never
        // refreshes.
        member = getMemberObject();
        rgReportReason = (RadioGroup) findViewById(R.id.rgReportReason);
        tvReportCommit = (TextView) findViewById(R.id.tvReportCommit);
        tvAddInstruction = (TextView) findViewById(R.id.tvAddInstruction);
        llAddInstruction = (LinearLayout) findViewById(R.id.llAddInstruction);
        initView();
        initViewEvent();
    }

    private void initViewEvent() {
        llAddInstruction.setOnClickListener(this);
        tvReportCommit.setOnClickListener(this);
    }

    private void initView() {
        initTopBar(getString(R.string.group_report), null, true, false);
        tvTitle.setText(getString(R.string.group_report));
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            // Opens the note editor with the current note and a tag selecting its add-instruction
            // mode; the result returns under REPORT_ADD_INSTRUCTION.
            case R.id.llAddInstruction:
                Intent addInstruction = new Intent(mContext, ModifySelfInfoActivity.class);
                addInstruction.putExtra("tag", "MODIFY_ADD_INSTRUCTION");
                addInstruction.putExtra("content", content);
                startActivityForResult(addInstruction, REPORT_ADD_INSTRUCTION);
                break;
            case R.id.tvReportCommit:
                // With nothing checked, getCheckedRadioButtonId() returns -1, findViewById gives
                // null, and the check below stops the submit.
                RadioButton radioButton = (RadioButton) findViewById(rgReportReason.getCheckedRadioButtonId());

                if (radioButton == null) {
                    showInfoWithStatus(getString(R.string.report_reason));
                    break;
                }
                // The reason is found by comparing the button's visible label with string
                // resources, so the labels and these strings must match. For example, a button
                // labelled with report_scold gives type 3. If none match, ImpeachType keeps its
                // previous value, 0 before any match.
                String ImpeachTypeS = radioButton.getText().toString();
                if (ImpeachTypeS.equals(getString(R.string.report_sex))) {
                    ImpeachType = 1;
                }
                if (ImpeachTypeS.equals(getString(R.string.report_swindle))) {
                    ImpeachType = 2;
                }
                if (ImpeachTypeS.equals(getString(R.string.report_scold))) {
                    ImpeachType = 3;
                }
                if (ImpeachTypeS.equals(getString(R.string.report_politics))) {
                    ImpeachType = 4;
                }
                if (ImpeachTypeS.equals(getString(R.string.report_advertisement))) {
                    ImpeachType = 5;
                }

                reportImpeach(content, ImpeachType, entityMode, entityId, entityName);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REPORT_ADD_INSTRUCTION:
                // A cancelled editor or absent result intent leaves the note unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    content = data.getStringExtra("content");
                    // The label only shows whether a note exists, not its text.
                    tvAddInstruction.setText(StringUtil.isEmpty(content) ? getString(R.string.report_no_instruction) : getString(R.string.report_instruction));
                }
                break;
        }
    }

    /**
     * 添加举报
     *
     * @param content     备注
     * @param ImpeachType 举报内容类型
     */
    private void reportImpeach(String content, short ImpeachType, short entityMode,
                               int entityId, String entityName) {
        showProgress("");

        if (member != null) {
            ContentController.getInstance().addImpeach(mContext, member.getMemberId(), member.getNickName(),
                    entityMode, entityId, entityName, ImpeachType, content, new RequestResultListener() {
                        @Override
                        public void onSuccess(String Json) {
                            dismiss();
                            // Success is judged from the state code in the response body; a
                            // rejected report shows the server's message and stays open.
                            if (JsonUtil.parseStateCode(Json)) {
                                showInfoWithStatus(getString(R.string.report_commit_success));
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 300);
                            } else {
                                showInfoWithStatus(JsonUtil.ShowMessage(Json));
                            }

                        }

                        @Override
                        public void onFailed() {
                            // A failed request only hides the progress, so the chosen reason and
                            // note remain for another try.
                            dismiss();
                        }
                    }
            );
        } else {
            // Without a member nothing is sent, and the login screen opens on top of this one.
            dismiss();
            startActivity(new Intent(mContext, LoginActivity.class));
        }

    }

    /**
     * 初始化数据
     */
    private void initIntent() {
        if (getIntent() == null) finish();
        // "mode" is read as a short and "entityId" as an int, so callers must put extras of
        // exactly those types.
        entityMode = getIntent().getExtras().getShort("mode");
        entityId = getIntent().getExtras().getInt("entityId");
        entityName = getIntent().getStringExtra("name");
    }

}
