/*
 * Shows the signed-in user's profile page (ID, display name, VIP status and avatar) plus four rows
 * that each open another screen. onCreateView inflates the data-bound layout and keeps the binding
 * in a field. onViewCreated fills the views once, wires the row clicks, and then re-runs the same
 * fill whenever the shared user-info LiveData from UserDataCacheManager changes. All view updates
 * go through updateUserInfo, which reads the cached user rather than the value the observer
 * receives.
 */
package com.business.linestool.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.business.linestool.R;
import com.business.linestool.databinding.FragmentMeBinding;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.net.login.UserInfo;
import com.business.linestool.ui.setting.CustomerServiceActivity;
import com.business.linestool.ui.setting.FeedbackActivity;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 资料界面
 */
public final class MeFragment extends Fragment {
    private final String TAG = "MeFragment";
    /**
     * Set in onCreateView and read by every later method, so those methods rely on onCreateView
     * having run first.
     */
    private FragmentMeBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        MeViewModel meViewModel = new ViewModelProvider(this).get(MeViewModel.class);

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; attaching it here as well would add the view twice.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_me, container, false);
        return binding.getRoot();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The views are filled right away from whatever user is cached now, instead of waiting for
        // the first LiveData delivery.
        super.onViewCreated(view, savedInstanceState);

        // 信息处理
        updateUserInfo();

        // 设置
        binding.llSetting.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), SettingActivity.class);
            startActivity(intent);
        });

        // 开通VIP
        binding.llVip.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), VipActivity.class);
            startActivity(intent);
        });

        // 客服微信
        binding.llCustomerService.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), CustomerServiceActivity.class);
            startActivity(intent);
        });

        // 问题反馈
        binding.llFeedback.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), FeedbackActivity.class);
            startActivity(intent);
        });

        // 用户信息数据变化
        UserDataCacheManager.Companion.getInstance().getUserInfoLiveData().observe(getViewLifecycleOwner(), new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                // The delivered userInfo is ignored and the cache is re-read, so both the first
                // fill and later updates show the same source. Observing with the view lifecycle
                // owner means callbacks arrive only while this view, and so binding, is alive.
                updateUserInfo();
            }
        });
    }

    /**
     * If no user is cached, the method returns without touching any view, so whatever text was
     * shown before stays.
     */
    private void updateUserInfo() {
        UserDataCacheManager userDataCacheManager = UserDataCacheManager.Companion.getInstance();
        UserInfo userInfo = userDataCacheManager.getUserInfo();
        if (userInfo != null) {
            binding.tvId.setText("ID:" + userInfo.getUid());

            // The name line depends on StringsKt.contains for the account name and "mobile". When
            // it returns true, the second element of the list that StringsKt.split returns for the
            // account name and the "_" array is shown. Otherwise the profile name is used.
            if (StringsKt.contains(userInfo.getAccountName(), "mobile", false)) {
                List<String> accountNameArr = StringsKt.split(userInfo.getAccountName(), new String[]{"_"}, false, 0);
                // With fewer than two elements there is no second entry to show, so a fixed app
                // title is used instead.
                if (accountNameArr.size() > 1) {
                    String phone = accountNameArr.get(1);
                    binding.tvName.setText(phone);
                } else {
                    binding.tvName.setText("达人提词器");
                }
            } else {
                binding.tvName.setText(userInfo.getName());
            }

            // VIP有效期
            if (userDataCacheManager.isVipExpire()) {
                // vip已经过期
                binding.tvVip.setText("您的VIP已过期");
                // Both branches set the colour because this method runs again on every change; a
                // label turned red once would otherwise stay red after the VIP is renewed.
                binding.tvVip.setTextColor(getResources().getColor(R.color.red));
            } else {
                // vip未过期
                binding.tvVip.setTextColor(getResources().getColor(R.color.white));
                // The expiry time is passed to c.b.a.a.a.a.a.a.a.a together with a yyyy-MM-dd
                // pattern in the device locale, and the result is appended to the lines_vip_time
                // string.
                binding.tvVip.setText(getString(R.string.lines_vip_time) + c.b.a.a.a.a.a.a.a.a(userInfo.getVipTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
            }

            Log.i(TAG, "method->updateUserInfo it.image: " + userInfo.getImage());

            // 网络头像
            if (!TextUtils.isEmpty(userInfo.getImage()) && StringsKt.startsWith(userInfo.getImage(), "http", false)) {
                Glide.with(requireContext())
                        .load(userInfo.getImage())
                        .into(binding.ciPhoto);
            }
            // 默认头像
            else {
                binding.ciPhoto.setImageResource(R.mipmap.default_photo);
            }
        }
    }
}
