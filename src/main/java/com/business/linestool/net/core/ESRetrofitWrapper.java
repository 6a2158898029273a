/*
 * Builds the parameter map for each backend command and passes it to the ApiService proxy from
 * ESRetrofitUtil.getService, returning the LiveData that the proxy produces. Every ApiService call
 * goes through fillCommonParam, which adds the channel, a device string, a timestamp, the version
 * and the command name, then signs them with an MD5 hex digest from Companion.doMd5. Calls that
 * act for a logged-in user go through fillCommonParamWithUID, which first adds uid and token from
 * UserDataCacheManager. The two WeChat token calls skip all of this and post plain form fields to
 * OtherService through getWxService. One instance is created eagerly when the class loads and is
 * returned by both getInstance methods.
 */
package com.business.linestool.net.core;

import android.os.Build;

import androidx.lifecycle.LiveData;

import com.business.linestool.config.AppConfig;
import com.business.linestool.util.JsonUtils;
import com.business.linestool.net.login.AccessTokenResponse;
import com.business.linestool.net.login.EditOpinionBean;
import com.business.linestool.net.login.EditTaiBean;
import com.business.linestool.net.login.MobileCodeResponse;
import com.business.linestool.net.login.RechargeBean;
import com.business.linestool.net.login.ShootBean;
import com.business.linestool.net.login.TokenResponse;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.net.login.UserInfo;
import com.business.linestool.net.login.WXAppPayBean;
import com.business.linestool.net.login.WXLoginResponse;
import com.business.linestool.ui.home.WordBean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 具体的服务接口请求封装，有多少个请求接口需要提供多少个接口方法，可以按需分文件
 */
public final class ESRetrofitWrapper extends ESRetrofitUtil {
    /**
     * Static holder for helpers. It is created alongside the instance field, so it is usable as
     * soon as the class is loaded.
     */
    public static final Companion Companion = new Companion();

    /**
     * JSON body type used by Companion.createRequestBody. The form type below is not referenced by
     * any method here.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
    private static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * 饿汉模式：已初始化单例对象
     */
    private static final ESRetrofitWrapper instance = new ESRetrofitWrapper();

    /**
     * 默认的错误码
     */
    public static final String DEFAULT_ERROR_CODE = "-1";

    /**
     * Returns the same object as Companion.getInstance. Neither method performs any lazy setup.
     */
    public static ESRetrofitWrapper getInstance() {
        return instance;
    }

    /**
     * 填充不带用户信息的公共参数，并根据这些参数计算签名 commonsign
     */
    private final void fillCommonParam(String method, Map<String, String> args) {
        // commonsign is the MD5 of method, channel, imei, time and version joined with
        // underscores. For example, command "shoot", device "Acme_X1" and time "123" hash
        // "shoot_4_Acme_X1_123_1.0.0". The server must build the same string, so none of these
        // values can change on one side only.
        String channel = "4";
        // The manufacturer and model are joined with an underscore and no other identifier is
        // added. Spaces in either value are kept as they are.
        String imei = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
        // This is a millisecond timestamp, so the signature differs on each call even when the
        // other values are identical.
        String time = String.valueOf(System.currentTimeMillis());
        String version = "1.0.0";


        args.put("channel", channel);
        args.put("imei", imei);
        args.put("time",time);
        args.put("version", version);
        // These puts run after the caller's own puts in the login methods, so a caller key with
        // the same name would be overwritten.
        args.put("cmd", method);

        String toMd5 = method + "_" + channel + "_" + imei + "_" + time + "_" + version;
        // Only the five values above are signed. uid, token and request-specific fields are sent
        // but are not part of commonsign.
        args.put("commonsign", Companion.doMd5(toMd5));
    }

    /**
     * 填充公共参数，APP里面可能多个接口都会用到一些公共参数，调用这个方法填充Map，然后再put其他参数
     *
     * @param method 访问的接口名称
     * @param commonParam 需要填充公共参数的 Map
     */
    private final void fillCommonParamWithUID(String method, Map<String, String> commonParam) {
        // uid and token are read from the cache on every call, so a new login takes effect on the
        // next request without rebuilding anything.
        UserDataCacheManager cacheManager = UserDataCacheManager.Companion.getInstance();
        commonParam.put("uid", cacheManager.getUserId());
        commonParam.put("token", cacheManager.getToken());
        fillCommonParam(method,commonParam);
    }


    /*配套拍摄*/
    public final LiveData<ApiResponse<ShootBean>> shoot(String id) {
        HashMap<String, String> commonParam = new HashMap<>();
       // The common fields are added first and the request fields after. None of the key names
       // collide, so the order of the puts does not change the map.
       fillCommonParamWithUID("shoot", commonParam);
        commonParam.put("id", id);

        return ESRetrofitUtil.getService(ApiService.class)
                .shoot(commonParam);
    }

    /*拍摄反馈*/
    public final LiveData<ApiResponse<EditOpinionBean>> editOpinion(String opinion) {
        HashMap<String, String> commonParam = new HashMap<>();
      fillCommonParamWithUID("editOpinion", commonParam);
        commonParam.put("opinion", opinion);

        return ESRetrofitUtil.getService(ApiService.class)
                .editOpinion(commonParam);
    }

  /*新建臺本*/

    public final LiveData<ApiResponse<WordBean>> createTaiBen(String title, String content) {
        HashMap<String, String> commonParam = new HashMap<>();
      fillCommonParamWithUID("createTaiBen", commonParam);
        commonParam.put("content", content);
        commonParam.put("title", title);

        return ESRetrofitUtil.getService(ApiService.class)
                .createTaiBen(commonParam);
    }


    /*臺本列表*/
    public final LiveData<ApiResponse<List<WordBean>>> getTaiBenList() {
        HashMap<String, String> commonParam = new HashMap<>();
       fillCommonParamWithUID("taibenList", commonParam);

        return ESRetrofitUtil.getService(ApiService.class)
                .getTaiBenList(commonParam);
    }


    /*充值列表*/
    public final LiveData<ApiResponse<List<RechargeBean>>> getRechargeList() {
        HashMap<String, String> commonParam = new HashMap<>();
        fillCommonParamWithUID("getRechargeList", commonParam);

        return ESRetrofitUtil.getService(ApiService.class)
                .getRechargeList(commonParam);
    }

    /*刪除臺本*/
    public final LiveData<ApiResponse<List<Integer>>> deleteTaiBen(String iD) {
        HashMap<String, String> commonParam = new HashMap<>();
        fillCommonParamWithUID("deleteTaiBen", commonParam);
        // The single id string is sent under the plural key "ids", and the response is a list of
        // integers.
        commonParam.put("ids", iD);

        return ESRetrofitUtil.getService(ApiService.class)
                .deleteTaiBen(commonParam);
    }

   /*更新臺本*/
    public final LiveData<ApiResponse<EditTaiBean>> editTaiBen(String iD,String title,String content) {
        HashMap<String, String> commonParam = new HashMap<>();
       fillCommonParamWithUID("editTaiBen", commonParam);
        commonParam.put("title", title);
        commonParam.put("content", content);
        // title, content and id are sent together. The command is "editTaiBen", and that name is
        // what gets signed.
        commonParam.put("id", iD);

        return ESRetrofitUtil.getService(ApiService.class)
                .editTaiBen(commonParam);
    }

    /*个人信息*/
    public final  LiveData<ApiResponse<UserInfo>> getAccount() {
        HashMap<String, String> commonParam = new HashMap<>();
        // Only the common fields are sent. The account is identified solely by the cached uid and
        // token.
        fillCommonParamWithUID("getAccount", commonParam);

        return ESRetrofitUtil.getService(ApiService.class)
                .getAccount(commonParam);
    }


    /**
    * 登录
     */
    public final LiveData<ApiResponse<TokenResponse>> mobileLogin(String userName, String password) {
        Map<String, String> authParam = new HashMap<>();
        authParam.put("mobile", userName);
        authParam.put("code", password);
        // Fixed name, image and sex values are sent with every login. The password argument is
        // sent as the "code" field.
        authParam.put("name", "name");
        authParam.put("image", "image");
        authParam.put("sex", "1");
        fillCommonParam("mobileLogin",authParam);

        return ESRetrofitUtil.getService(ApiService.class)
                .mobileLogin(authParam);
    }


    /*支付宝*/
    public final LiveData<ApiResponse<String>> aliAppPay(String id) {
        Map<String, String> authParam = new HashMap<>();
        // The product id is added after signing, so it is not covered by commonsign. wxAppPay uses
        // the same key.
        fillCommonParamWithUID("aliAppPay", authParam);
        authParam.put("productId", id);
        return ESRetrofitUtil.getService(ApiService.class)
                .aliAppPay(authParam);
    }

    /*微信下单*/
    public final LiveData<ApiResponse<WXAppPayBean>> wxAppPay(String id) {
        Map<String, String> authParam = new HashMap<>();

        fillCommonParamWithUID("wxAppPay", authParam);
        authParam.put("productId", id);

        return ESRetrofitUtil.getService(ApiService.class)
                .wxAppPay(authParam);
    }

    /**
     * 请求登录验证码
     */
    public final LiveData<ApiResponse<MobileCodeResponse>> sendMobileCode(String phoneNum) {

        Map<String, String> authParam = new HashMap<>();
        authParam.put("mobile", phoneNum);
        // Uses the path without uid and token, because no user is logged in yet when a code is
        // requested.
        fillCommonParam("sendMobileCode",authParam);

        return ESRetrofitUtil.getService(ApiService.class)
                .sendMobileCode(authParam);
    }
    /*微信登录*/
    public final LiveData<ApiResponse<WXLoginResponse>> wxLogin(String userName, String password) {
        Map<String, String> authParam = new HashMap<>();
        // userName is sent as openid and password as accesstoken. The signed command is
        // "weixinLogin", not the method name.
        authParam.put("openid", userName);
        authParam.put("accesstoken", password);
        authParam.put("sex", "1");
        fillCommonParam("weixinLogin",authParam);

        return ESRetrofitUtil.getService(ApiService.class)
                .wxLogin(authParam);
    }


    /**
     * 获取AccessToken
     * @param code 微信授权返回的 code
     */
    public final LiveData<AccessTokenResponse> getWxAccessToken(String code){
        Map<String, String> param = new HashMap<>();
        // No common fields and no signature are added here. The map becomes form fields for
        // OtherService, whose LiveData carries AccessTokenResponse directly rather than
        // ApiResponse.
        param.put("appid", AppConfig.INSTANCE.getWxAppId());
        param.put("secret", AppConfig.INSTANCE.getAppSecret());
        param.put("code", code);
        param.put("grant_type", "authorization_code");
        return ESRetrofitUtil.getWxService(OtherService.class).getWxAccessToken(param);
    }


    /**
     * 刷新AccessToken
     */
    public final LiveData<AccessTokenResponse> refreshWxAccessToken(String refreshToken){
        Map<String, String> param = new HashMap<>();
        param.put("appid", AppConfig.INSTANCE.getWxAppId());
        // Unlike the code exchange, the refresh request sends no secret, only the app id, the
        // refresh token and the grant type.
        param.put("refresh_token", refreshToken);
        param.put("grant_type", "refresh_token");
        return ESRetrofitUtil.getWxService(OtherService.class).refreshWxAccessToken(param);
    }


    /**
     * The private constructor means the static field in the outer class is the only Companion
     * object.
     */
    public final static class Companion{

        private Companion() {
        }

        public final ESRetrofitWrapper getInstance(){
            return ESRetrofitWrapper.instance;
        }

        private final RequestBody createRequestBody(Object obj) {
            // JsonUtils serializes the object, and the result is wrapped as an application/json
            // request body.
            String jsonStr = JsonUtils.toJson(obj);
            return RequestBody.create(ESRetrofitWrapper.MEDIA_TYPE_JSON, jsonStr);
        }

        private final MultipartBody.Part createFileRequestBody(String path) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part is always sent under the form field "file", with the file's own name as the
            // filename.
            return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        private final List<MultipartBody.Part> createFileRequestBody(List<String> list) {
            List<MultipartBody.Part> arrayList = new ArrayList();
            // A null or empty list gives an empty list, not null, so callers can pass the result
            // on without a check.
            if (list == null || list.size() == 0) {
                return arrayList;
            }

            // Every part uses the same field name "file", so the server receives the field
            // repeated once per path.
            for (int i = 0; i < list.size(); i++) {
                File file = new File(list.get(i));
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                arrayList.add(body);
            }
            return arrayList;
        }


        public final String doMd5(String str) {
            String buf = "";
            try {
                // MD5加密
                String algorithm = "MD5";
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                // The string is encoded as UTF-8 before hashing, so non-ASCII text gives the same
                // digest on every device.
                byte[] bs = messageDigest.digest(str.getBytes(StandardCharsets.UTF_8));

                StringBuilder sb = new StringBuilder();
                for (byte b : bs) {
                    // The mask turns a signed byte into the range 0..255. For example, byte -1
                    // becomes 255 and prints "ff", while byte 10 prints "a" and is padded to "0a",
                    // giving 32 lowercase hex characters in total.
                    int c = b & 0XFF;
                    String hexStr = Integer.toHexString(c);
                    if (hexStr.length() < 2) {
                        sb.append(0);
                    }
                    sb.append(hexStr);
                }
                buf = sb.toString();
            } catch (Exception e) {
                // On failure the stack trace is printed and the initial empty string is returned,
                // so the request is still sent.
                e.printStackTrace();
            }
            return buf;
        }
    }

}
