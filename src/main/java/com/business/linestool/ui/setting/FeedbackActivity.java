/*
 * Lets the user type feedback and submit it from a toolbar menu item. onCreate installs the
 * toolbar as the action bar so that onCreateOptionsMenu can inflate the menu into it. Tapping the
 * save item reads the text field, rejects empty input, and sends the text through
 * ESRetrofitWrapper.editOpinion, whose LiveData result is observed with this activity as owner. A
 * 200 code closes the screen; any other code shows the server message and keeps the text for
 * another try.
 */
package com.business.linestool.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.business.linestool.R;
import com.business.linestool.databinding.EditTextBinding;
import com.business.linestool.net.core.ApiResponse;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.net.login.EditOpinionBean;

/**
 * 反馈提交
 */
public final class FeedbackActivity extends AppCompatActivity {

    private EditTextBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes feedback_activity generates EditTextBinding; a mismatch throws here before any
        // view is wired.
        binding = DataBindingUtil.setContentView(this, R.layout.feedback_activity);
        // Without this call the menu from onCreateOptionsMenu would have no action bar to appear
        // in.
        setSupportActionBar(binding.toolbar);

        binding.toolbar.setNavigationOnClickListener((v -> {
            finish();
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.feedback_save) {
            Editable editable = binding.etContent.getText();
            // getText can be null, which is mapped to an empty string so the emptiness check below
            // catches both cases.
            String content = editable != null ? editable.toString() : "";
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
                // No request is sent; returning false reports the item as not handled.
                return false;
            }
            ESRetrofitWrapper.Companion
                    .getInstance()
                    .editOpinion(content)
                    .observe(FeedbackActivity.this, new Observer<ApiResponse<EditOpinionBean>>() {
                        @Override
                        public void onChanged(ApiResponse<EditOpinionBean> response) {
                            // Only code 200 counts as success; any other code leaves the screen
                            // open with the typed content.
                            if (response.getCode() == 200) {
                                Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(FeedbackActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
        // Reached for every item, including right after a submit starts, so the superclass decides
        // the return value in those cases.
        return super.onOptionsItemSelected(item);
    }
}
