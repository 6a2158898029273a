/*
 * Settings screen with rows for the privacy page, logout, and a hidden debug entry. Each row
 * starts another activity. Logout also clears the cached user, raises the shared loading flag and
 * finishes this screen.
 */
package com.business.linestool.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.business.linestool.R;
import com.business.linestool.config.AppConfig;
import com.business.linestool.config.UiState;
import com.business.linestool.databinding.SettingsBinding;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.ui.DebugActivity;
import com.business.linestool.ui.login.LoginActivity;
import com.business.linestool.ui.web.WebActivity;

/**
 * 用户设置
 */
public final class SettingActivity extends AppCompatActivity {

    private SettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes activity_setting generates SettingsBinding; any other binding class would throw
        // a ClassCastException here at startup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        binding.toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        // 隐私条约
        binding.privateLayout.setOnClickListener(view -> {
            Intent intent = new Intent(SettingActivity.this, WebActivity.class);
            // The page URL comes from AppConfig and the title is fixed; both travel to WebActivity
            // as string extras under these two keys.
            intent.putExtra("extra_web_url", AppConfig.INSTANCE.getPrivacyUrl());
            intent.putExtra("extra_web_title", "隐私协议");
            startActivity(intent);
        });

        // 退出
        binding.logoutLayout.setOnClickListener(view -> {
            // 退出登录并清除用户信息
            UserDataCacheManager userDataCacheManager = UserDataCacheManager.Companion.getInstance();
            // Clearing runs before LoginActivity starts, so the login screen opens with no cached
            // user.
            userDataCacheManager.logoutAndClearUserInfo();
            // postValue queues the change to be applied on the main thread later, so observers of
            // the loading flag see true after this click handler returns, not during it.
            UiState.INSTANCE.getLoading().postValue(true);
            // 回到登录界面
            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
            startActivity(intent);
            // Finishing means this settings screen is not returned to with Back from the login
            // screen.
            finish();
        });

        // Hidden from the start, so the listener below only takes effect if this view is made
        // visible elsewhere.
        binding.tvDebug.setVisibility(View.GONE);
        binding.tvDebug.setOnClickListener(view -> {
            Intent intent = new Intent(SettingActivity.this, DebugActivity.class);
            startActivity(intent);
        });
    }
}
