/*
 * Receives callbacks from the WeChat Open SDK. onCreate and onNewIntent both hand the current
 * intent to LineApp.instance.api.handleIntent, which calls back onReq or onResp here. A successful
 * SendAuth response posts its authorization code to UiState's message LiveData, and any error
 * shows errStr in a toast. The activity finishes after every response.
 */
package com.business.linestool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.business.linestool.LineApp;
import com.business.linestool.config.UiState;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LineApp.instance.api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent() in step with the latest delivery when the running activity is
    // reused.
    setIntent(intent);
    LineApp.instance.api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    Log.i("WXEntryActivity",
        "method->onReq openid = "
            + baseReq.openId
            + " req="
            + baseReq);
    baseReq.getType();
  }

  @Override
  public void onResp(BaseResp resp) {
    Log.d("WXEntryActivity", "openid="+ resp.openId +  " resp.errCode=" + resp.errCode + " errStr=" + resp.errStr + " resp=" + resp);
    if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
      Toast.makeText(this, resp.errStr, Toast.LENGTH_LONG).show();
    } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      String code = ((SendAuth.Resp) resp).code;
      Log.d("WXEntryActivity", "method->onResp code received");
      // postValue lets observers receive the code on the main thread; successful responses of
      // other types post nothing.
      UiState.INSTANCE.getMessage().postValue(code);
    }
    finish();
  }
}
