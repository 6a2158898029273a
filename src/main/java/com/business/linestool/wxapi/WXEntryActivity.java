package com.business.linestool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.business.linestool.LineApp;
import com.business.linestool.config.UiState;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
  public void onReq(BaseReq baseRsp) {
    Log.i("WXEntryActivity",
        "method->onReq openid = "
            + baseRsp.openId
            + " req="
            + baseRsp);
    baseRsp.getType();
  }

  @Override
  public void onResp(BaseResp paramBaseResp) {
    Log.d("WXEntryActivity", "openid="+ paramBaseResp.openId +  " resp.errCode=" + paramBaseResp.errCode + " errStr=" + paramBaseResp.errStr + " resp=" + paramBaseResp);
    if (paramBaseResp.errCode != 0) {
      Toast.makeText(this, paramBaseResp.errStr, Toast.LENGTH_LONG).show();
    } else if (paramBaseResp.getType() == 1) {
      // Type 1 is the response to an auth request
      String str = ((SendAuth.Resp) paramBaseResp).code;
      Log.d("WXEntryActivity", "method->onResp code received");
      UiState.INSTANCE.getMessage().postValue(str);
    }
    finish();
  }
}
