/*
 * Hosts the launch flow in one container, showing GuideFragment when SpManager.isGuide returns
 * true and SplashFragment otherwise. commitAllowingStateLoss lets the swap go through even after
 * state was saved, and on recreation onCreate runs again and replaces whatever fragment was
 * restored.
 */
package com.business.linestool.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.business.linestool.R;

import com.business.linestool.storage.SpManager;

public final class ActivitySplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //根据状态显示引导页或启动页
        if(SpManager.isGuide()){
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.flContainer, new GuideFragment())
                    .commitAllowingStateLoss();
        }else{
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.flContainer, new SplashFragment())
                    .commitAllowingStateLoss();
        }
    }
}
