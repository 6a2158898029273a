/*
 * Decides where the app goes after launch. Without the stored login flag it opens LoginActivity
 * after a one-second delay. Otherwise it fetches the account and opens MainActivity on success, or
 * LoginActivity with a toast on failure. The delayed task sits on a fragment-owned Handler that
 * onDestroyView empties, and the account result is observed with the view lifecycle owner, so it
 * arrives only while the view is active.
 */
package com.business.linestool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.business.linestool.MainActivity;
import com.business.linestool.R;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.ui.login.LoginActivity;

/**
 * 启动页：根据登录状态跳转登录页或主界面
 */
public final class SplashFragment extends Fragment {
    /**
     * A Handler built with no argument binds to the Looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserDataCacheManager manager = UserDataCacheManager.getInstance();
        // isLogin reads only the preference flag set by saveToken, so this path makes no network
        // call.
        if (!manager.isLogin()) {
            handler.postDelayed(() -> {
                Intent intent = new Intent(requireContext(), LoginActivity.class);
                startActivity(intent);
                requireActivity().finish();
            },1000L);
        } else {
            ESRetrofitWrapper.Companion.getInstance().getAccount()
                    .observe(getViewLifecycleOwner(), response -> {
                Log.d("SplashFragment", "method->getAccount " + response);
                // Success needs a non-null response with code 200; anything else, including a null
                // response, goes to the login screen.
                if (response != null && response.getCode() == 200) {
                    // The account is cached before MainActivity starts, so the next screen can
                    // read it through getUserInfo or the LiveData.
                    UserDataCacheManager.Companion.getInstance().saveUserInfo(response.getData());
                    Intent intent = new Intent(requireContext(), MainActivity.class);
                    startActivity(intent);
                    requireActivity().finish();
                } else {
                    Intent intent = new Intent(requireContext(), LoginActivity.class);
                    startActivity(intent);
                    requireActivity().finish();
                    Toast.makeText(requireContext(),"\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25\uff0c\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u65b0\u767b\u5f55",Toast.LENGTH_LONG).show();
                }

            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A screen left before the one second is up must not open login from a detached fragment.
        handler.removeCallbacksAndMessages(null);
    }
}
