package com.business.linestool.net.core;

import androidx.lifecycle.LiveData;

import com.business.linestool.net.login.AccessTokenResponse;

import g.a0.d_2;
import g.a0.e_2;
import g.a0.o;

import java.util.Map;

/**
 * 自定义的 wx 相关接口
 */
public interface OtherService {


    @e_2
    @o("/sns/oauth2/access_token")
    LiveData<AccessTokenResponse> getWxAccessToken(@d_2 Map<String, String> param);


    @e_2
    @o("/sns/oauth2/refresh_token")
    LiveData<AccessTokenResponse> refreshWxAccessToken(@d_2 Map<String, String> param);


}
