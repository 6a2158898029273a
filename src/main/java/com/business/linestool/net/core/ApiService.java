/*
 * Declares the app server's calls for Retrofit: each method posts the map as a form and returns
 * the parsed ApiResponse as LiveData. The LiveData return type works only because the server
 * Retrofit in ESRetrofitUtil registers LiveDataCallAdapterFactory. The type argument of
 * ApiResponse tells Gson how to parse each reply's data field, and callers such as HomeFragment
 * compare code with 200 before acting on it.
 */
package com.business.linestool.net.core;

import androidx.lifecycle.LiveData;

import com.business.linestool.net.login.EditOpinionBean;
import com.business.linestool.net.login.EditTaiBean;
import com.business.linestool.net.login.MobileCodeResponse;
import com.business.linestool.net.login.RechargeBean;
import com.business.linestool.net.login.ShootBean;
import com.business.linestool.net.login.TokenResponse;
import com.business.linestool.net.login.UserInfo;
import com.business.linestool.net.login.WXAppPayBean;
import com.business.linestool.net.login.WXLoginResponse;
import com.business.linestool.ui.home.WordBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;
import java.util.Map;

/**
 * The app server's calls: form posts to one endpoint, told apart by the "cmd" field.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<ShootBean>> shoot(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<EditOpinionBean>> editOpinion(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<WordBean>> createTaiBen(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<List<WordBean>>> getTaiBenList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<List<RechargeBean>>> getRechargeList(@FieldMap Map<String, String> param);

    /**
     * deleteTaiBen's data parses as a list of integers, but HomeFragment only looks at the code.
     */
    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<List<Integer>>> deleteTaiBen(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<EditTaiBean>> editTaiBen(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<UserInfo>> getAccount(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<TokenResponse>> mobileLogin(@FieldMap Map<String, String> param);

    /**
     * aliAppPay's data is a plain string, unlike the object that wxAppPay returns.
     */
    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<String>> aliAppPay(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<WXAppPayBean>> wxAppPay(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<MobileCodeResponse>> sendMobileCode(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api")
    LiveData<ApiResponse<WXLoginResponse>> wxLogin(@FieldMap Map<String, String> param);
}
