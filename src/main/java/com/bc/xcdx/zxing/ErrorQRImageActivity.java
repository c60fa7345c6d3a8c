/*
 * Shows a screen whose only content is the text passed by the launching Intent under the
 * ERROR_RESULT extra.
 */
package com.bc.xcdx.zxing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;

public class ErrorQRImageActivity extends BaseActivity{

    private String result = "";
    private TextView tvResultInfo;
    /**
     * Key the caller must use when putting the text into the Intent.
     */
    public static final String ERROR_RESULT = "ERROR_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_qr_image);
        // A missing extra yields null, which overwrites the empty default.
        result = getIntent().getStringExtra(ERROR_RESULT);
        tvResultInfo = (TextView) findViewById(R.id.tvResultInfo);
        tvResultInfo.setText(result);
    }

    @Override
    public void OnClick(View v) {

    }
}
