/*
 * Runs the login screen, which offers two ways in: a phone number with an SMS code, or WeChat
 * authorization. On the phone path, the verify button asks the server for a code and then locks
 * itself behind a 60-second countdown; the login button validates the input and calls mobileLogin.
 * On the WeChat path, the button sends an auth request, and the resulting code arrives later
 * through the shared UiState message LiveData. That code is exchanged for an access token and then
 * passed to loginWithWechat. Both paths store the returned uid and token, open MainActivity and
 * finish this activity; the terms checkbox gates the login button and the WeChat button and is
 * persisted through TermCheckListener.
 */
package com.business.linestool.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.business.linestool.LineApp;
import com.business.linestool.MainActivity;
import com.business.linestool.R;
import com.business.linestool.config.AppConfig;
import com.business.linestool.config.UiState;
import com.business.linestool.databinding.ActivityFormBinding;
import com.business.linestool.net.core.ApiResponse;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.net.login.AccessTokenResponse;
import com.business.linestool.net.login.MobileCodeResponse;
import com.business.linestool.net.login.TokenResponse;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.net.login.WXLoginResponse;
import com.business.linestool.ui.web.WebActivity;
import com.business.linestool.storage.SpManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.regex.Pattern;

public final class LoginActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any listener or observer is registered; every handler below
     * reads views through it.
     */
    private ActivityFormBinding binding;
    /**
     * Holds at most one running countdown: it is cancelled before being replaced and again in
     * onDestroy, so no tick touches views after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Locates each title by its opening bracket plus first character and makes the six characters
     * 《用户协议》 or 《隐私协议》 clickable and coloured; for text such as 同意《用户协议》和《隐私协议》, start1 is 2 and
     * the span covers indexes 2 to 8. The string resource must contain both titles, because a
     * missing one gives indexOf -1 and the span range is then invalid.
     */
    private void setupTermsText() {
        String fullText = getString(R.string.line_login_term);
        int highlightColor = ContextCompat.getColor(this, R.color.color_00B9D4);

        SpannableString spannableString = new SpannableString(fullText);

        // 点击的是《用户协议》
        int start1 = fullText.indexOf("《用");
        // Tapping the user-agreement title opens WebActivity with the agreement URL and a title
        // passed as extras.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("extra_web_url", AppConfig.INSTANCE.getUserAgreementUrl());
                intent.putExtra("extra_web_title", "用户条款");
                LoginActivity.this.startActivity(intent);
            }
        };
        spannableString.setSpan(span1, start1, start1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(highlightColor),
                start1,
                start1 + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 点击的是《隐私协议》
        int start2 = fullText.indexOf("《隐");
        // Same as the first span, but it opens the privacy URL.
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("extra_web_url", AppConfig.INSTANCE.getPrivacyUrl());
                intent.putExtra("extra_web_title", "隐私协议");
                LoginActivity.this.startActivity(intent);
            }
        };
        spannableString.setSpan(span2, start2, start2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(highlightColor), // 设置颜色
                start2,
                start2 + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 设置到 TextView
        binding.tvHint.setMovementMethod(LinkMovementMethod.getInstance()); // 启用点击
        binding.tvHint.setText(spannableString);
    }

    /**
     * Runs for 60 seconds with a 1-second tick, and the label shows whole seconds left; for
     * example, 59,400 ms remaining displays 59. onFinish restores the plain label and re-enables
     * the button that the success handler disabled.
     */
    private void startVerifyCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.tvVerify.post(() -> binding.tvVerify.setText("验证码（" + (millisUntilFinished / 1000) + "）"));
            }

            @Override
            public void onFinish() {
                binding.tvVerify.post(() -> {
                    binding.tvVerify.setText("验证码");
                    binding.tvVerify.setEnabled(true);
                });
            }
        };
        countDownTimer.start();
    }

    /**
     * Exchanges WeChat's openId and access token for the app's own uid and token. It also hides
     * the loading indicator that was first shown by the WeChat button, since this is the last step
     * of that flow.
     */
    private void loginWithWechat(String openId, String accessToken) {
        ESRetrofitWrapper.Companion.getInstance().wxLogin(openId, accessToken).observe(
                this, new Observer<ApiResponse<WXLoginResponse>>() {
                    @Override
                    public void onChanged(ApiResponse<WXLoginResponse> apiResponse) {
                        Log.i("Login", "method->wxLogin result: " + apiResponse);
                        binding.loading.setVisibility(View.GONE);
                        // Only code 200 counts as success. When data is null, nothing is saved,
                        // but the screen still moves on to MainActivity.
                        if (apiResponse.getCode() == 200) {
                            WXLoginResponse data = apiResponse.getData();
                            if(data != null) {
                                UserDataCacheManager.Companion.getInstance().saveUserId(data.getUid());
                                UserDataCacheManager.Companion.getInstance().saveToken(data.getToken());
                            }
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            LoginActivity.this.startActivity(intent);
                            LoginActivity.this.finish();
                        } else {
                            Toast.makeText(LoginActivity.this, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        // Restores the saved consent before the listener is attached, so setting the restored
        // value does not trigger a redundant write back to storage.
        boolean hasChecked = SpManager.getInstance().getBoolean("term_has_checked", false);
        binding.cbTerm.setChecked(hasChecked);
        binding.cbTerm.setOnCheckedChangeListener(TermCheckListener.instance);


        // Checks run in order: terms, then empty phone, then phone format, then empty code. The
        // first failure shows a toast and returns before the loading indicator appears.
        binding.tvStatus.setOnClickListener(v -> {
            if (!binding.cbTerm.isChecked()) {
                Toast.makeText(LoginActivity.this, "请勾选协议条款", Toast.LENGTH_LONG).show();
                return;
            }
            String phoneNumber = binding.username.getText().toString();
            String verificationCode = binding.etVerifyCode.getText().toString();

            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // Requires exactly 11 digits, where the first is 1 and the second is 3 to 9. For
            // example, 13812345678 passes, while 12812345678 fails on the second digit and
            // 1381234567 fails on length.
            if (!Pattern.matches("^1[3-9]\\d{9}$", phoneNumber)) {
                Toast.makeText(LoginActivity.this, "手机号码不合法", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(verificationCode)) {
                Toast.makeText(LoginActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            // Loading is shown only after validation passes; the response observer hides it on
            // both success and failure.
            binding.loading.setVisibility(View.VISIBLE);
            ESRetrofitWrapper.Companion.getInstance().mobileLogin(phoneNumber, verificationCode).observe(
                    LoginActivity.this, new Observer<ApiResponse<TokenResponse>>() {
                        @Override
                        public void onChanged(ApiResponse<TokenResponse> tokenResponseApiResponse) {
                            binding.loading.setVisibility(View.GONE);
                            if (tokenResponseApiResponse.getCode() == 200) {
                                TokenResponse data = tokenResponseApiResponse.getData();
                                if(data != null) {
                                    UserDataCacheManager.Companion.getInstance().saveUserId(data.getUid());
                                    UserDataCacheManager.Companion.getInstance().saveToken(data.getToken());
                                }
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                LoginActivity.this.startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                Toast.makeText(LoginActivity.this, tokenResponseApiResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
        });

        // Sends the phone field as entered, without the checks the login button makes, and relies
        // on the server's reply code. The button stays enabled if the request fails.
        binding.tvVerify.setOnClickListener(v -> {
            binding.loading.setVisibility(View.VISIBLE);
            String phoneNumber = binding.username.getText().toString();
            ESRetrofitWrapper.Companion.getInstance().sendMobileCode(phoneNumber).observe(
                    LoginActivity.this, new Observer<ApiResponse<MobileCodeResponse>>() {
                        @Override
                        public void onChanged(ApiResponse<MobileCodeResponse> mobileCodeResponseApiResponse) {
                            binding.loading.setVisibility(View.GONE);
                            if (mobileCodeResponseApiResponse.getCode() == 200) {
                                // Disabled before the countdown starts; only the countdown's
                                // onFinish enables it again.
                                binding.tvVerify.setEnabled(false);
                                startVerifyCountdown();
                                Toast.makeText(LoginActivity.this, "成功获取验证码，请注意查收", Toast.LENGTH_LONG).show();
                                MobileCodeResponse data = mobileCodeResponseApiResponse.getData();
                                Log.d("Login", "t: " + (data != null ? data.toString() : null));
                            } else {
                                Toast.makeText(LoginActivity.this, mobileCodeResponseApiResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
        });

        // Shows loading and sends a WeChat auth request with state wx_login. Nothing comes back to
        // this handler; the code arrives through the UiState observer below, which eventually
        // hides the loading indicator.
        binding.tvLabel.setOnClickListener(v -> {
            if (!binding.cbTerm.isChecked()) {
                Toast.makeText(LoginActivity.this, "请勾选协议条款", Toast.LENGTH_LONG).show();
                return;
            }
            binding.loading.setVisibility(View.VISIBLE);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            LineApp.Companion.getApp().getApi().sendReq(req);
        });


        // Receives the WeChat auth code through the shared UiState message LiveData. The value is
        // reset to an empty string before use, so a new observer, such as one registered after the
        // activity is recreated, does not receive the latest value again and reuse the same code.
        UiState.INSTANCE.getMessage().observe(LoginActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String code) {
                if (!TextUtils.isEmpty(code)) {
                    UiState.INSTANCE.getMessage().setValue("");

                    ESRetrofitWrapper.Companion.getInstance().getWxAccessToken(code).observe(
                            LoginActivity.this, new Observer<AccessTokenResponse>() {
                                @Override
                                public void onChanged(AccessTokenResponse accessTokenResponse) {
                                    Log.i("Login", "method->getWxAccessToken apiResponse: " + accessTokenResponse);
                                    // A null response changes nothing on screen, so the loading
                                    // indicator stays visible.
                                    if (accessTokenResponse != null) {
                                        // The refresh token and its expiry are stored whenever
                                        // present, whether or not the login below goes ahead.
                                        if (!TextUtils.isEmpty(accessTokenResponse.getRefresh_token())) {
                                            UserDataCacheManager.Companion.getInstance().saveWxLoginExpire(accessTokenResponse.getExpires_in(), accessTokenResponse.getRefresh_token());
                                        }
                                        // Both openid and access_token are needed to continue;
                                        // otherwise loading is hidden and a network-failure toast
                                        // is shown.
                                        if (!TextUtils.isEmpty(accessTokenResponse.getOpenid()) && !TextUtils.isEmpty(accessTokenResponse.getAccess_token())) {
                                            loginWithWechat(accessTokenResponse.getOpenid(), accessTokenResponse.getAccess_token());
                                        } else {
                                            binding.loading.setVisibility(View.GONE);
                                            Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                    );
                }
            }
        });

        // Runs last, after all listeners are set, and needs binding to be assigned.
        setupTermsText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so their posted label updates do not run against a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
