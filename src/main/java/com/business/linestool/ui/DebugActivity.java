/*
 * Debug screen with one TextView whose tap calls the Bugly CrashReport test hook to raise a Java
 * crash, so crash reporting can be checked end to end.
 */
package com.business.linestool.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.business.linestool.R;
import com.tencent.bugly.crashreport.CrashReport;

public final class DebugActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        TextView tvNullPoint = findViewById(R.id.tvNullPoint);
        tvNullPoint.setOnClickListener(CrashClickListener.INSTANCE);
    }

    /**
     * A static nested class holds no activity reference, so one shared instance can serve every
     * activity without keeping any of them alive.
     */
    private static final class CrashClickListener implements View.OnClickListener{
        public static final CrashClickListener INSTANCE = new CrashClickListener();

        @Override
        public final void onClick(View v) {
            CrashReport.testJavaCrash();
        }
    }
}
