/*
 * Handles payment results through the same SDK hand-off as the login callback, with handleIntent
 * dispatching to onResp here. Every result posts its errCode to UiState's code LiveData and closes
 * the activity, and a non-zero code also shows a toast.
 */
package com.business.linestool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.business.linestool.LineApp;
import com.business.linestool.config.UiState;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    LineApp.instance.api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent paramIntent) {
    super.onNewIntent(paramIntent);
    setIntent(paramIntent);
    LineApp.instance.api.handleIntent(paramIntent, this);
  }

  @Override
  public void onReq(BaseReq paramBaseReq) {
    Log.d("WXPayEntryActivity", "method->onReq, openId = " + paramBaseReq.openId);
  }

  @Override
  public void onResp(BaseResp paramBaseResp) {
    Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + paramBaseResp.errCode + " errStr: " + paramBaseResp.errStr);
    // 0 means success and the code treats -2 as cancellation; other failures show the SDK's errStr
    // when it is non-empty, otherwise the generic failure text.
    if (paramBaseResp.errCode != 0) {
      String errMessage = "支付失败";
      if(paramBaseResp.errCode == -2){
        errMessage = "取消支付";
      } else{
        if(!TextUtils.isEmpty(paramBaseResp.errStr)){
          errMessage = paramBaseResp.errStr;
        }
      }
      // The toast goes through the application context so it outlives this activity's finish().
      Toast.makeText(LineApp.instance, errMessage, Toast.LENGTH_LONG).show();
    }
    // Posted for success and failure alike, so observers must branch on the value, e.g. 0 for
    // success.
    UiState.INSTANCE.getCode().postValue(paramBaseResp.errCode);
    finish();
  }
}
