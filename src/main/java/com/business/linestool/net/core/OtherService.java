/*
 * Declares two form-encoded POST endpoints that trade an authorization code or a refresh token for
 * an AccessTokenResponse. @FieldMap sends each entry of the map as a form field.
 */
package com.business.linestool.net.core;

import androidx.lifecycle.LiveData;

import com.business.linestool.net.login.AccessTokenResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * 自定义的 wx 相关接口
 */
public interface OtherService {


    @FormUrlEncoded
    @POST("/sns/oauth2/access_token")
    LiveData<AccessTokenResponse> getWxAccessToken(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("/sns/oauth2/refresh_token")
    LiveData<AccessTokenResponse> refreshWxAccessToken(@FieldMap Map<String, String> param);


}
