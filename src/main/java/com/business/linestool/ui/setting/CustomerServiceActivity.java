/*
 * Shows the customer-service contact screen. The toolbar back button and the close icon both
 * finish it. The copy button puts a fixed contact string on the clipboard and confirms this with a
 * toast.
 */
package com.business.linestool.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.business.linestool.R;
import com.business.linestool.databinding.ActivityQrCodeBinding;

/**
 * 客服微信
 */
public final class CustomerServiceActivity extends AppCompatActivity {

    private ActivityQrCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes activity_customer_service generates ActivityQrCodeBinding; any other binding
        // class fails here with a ClassCastException.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_customer_service);

        binding.toolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        binding.ivClose.setOnClickListener((v)-> {
            finish();
        });
        binding.tvCopy.setOnClickListener((v)-> {
            Object service = getSystemService(Context.CLIPBOARD_SERVICE);
            // The instanceof test yields null instead of throwing if the service is missing or of
            // another type, and the copy is then skipped.
            ClipboardManager clipboard = service instanceof ClipboardManager ? (ClipboardManager) service : null;
            ClipData clip = ClipData.newPlainText("text", "123456789");
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            // The toast shows even when no clipboard was found, so it does not prove the copy took
            // place.
            Toast.makeText(CustomerServiceActivity.this, "成功获取客服微信号码", Toast.LENGTH_LONG).show();
        });
    }
}
