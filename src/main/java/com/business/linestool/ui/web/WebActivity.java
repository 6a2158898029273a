package com.business.linestool.ui.web;

import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.business.linestool.R;
import com.business.linestool.databinding.WebViewBinding;

/**
 * Shows the page at the "extra_web_url" extra under the "extra_web_title" title.
 */
public final class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        binding.toolbar.setTitle(getIntent().getStringExtra("extra_web_title"));
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        // Links inside the page open here rather than in a browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(getIntent().getStringExtra("extra_web_url"));
    }
}
