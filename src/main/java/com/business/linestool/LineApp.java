/*
 * Application class that, on creation, records itself in a static field and then sets up
 * analytics, the WeChat API and crash reporting, in that order. The WeChat handle is kept in api
 * and registered again whenever a refresh broadcast arrives. getApi and Companion.getApp throw if
 * they are read before onCreate has set their values.
 */
package com.business.linestool;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.business.linestool.config.AppConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LineApp extends Application {
    /**
     * Set in onCreate and null until then. Companion.getApp turns that null into an exception,
     * while getInstance returns it as is.
     */
    public static LineApp instance;

    /**
     * Assigned by initWxApi. Read through getApi so that an unset value fails at once instead of
     * returning null.
     */
    public IWXAPI api;
    public static final LineApp.Companion Companion = new LineApp.Companion((DefaultConstructorMarker) null);

    public static final LineApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public final IWXAPI getApi() {
        IWXAPI api = this.api;
        if (api == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            throw null;
        }

        return api;
    }

    /**
     * Upload from the process is enabled only when the running package name equals the literal one
     * given. The reported version is fixed text and is not read from the package.
     */
    private final void initCrashReport() {
        Context context = this.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        String packageName = context.getPackageName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(Intrinsics.areEqual("com.business.linestool", packageName));
        CrashReport.setAppVersion(this, "1.0.0");
        CrashReport.setAppPackage(this, packageName);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so the app can be reached through getInstance while they run.
        instance = this;
        this.initAnalytics();
        this.initWxApi();
        this.initCrashReport();
    }

    private final void initAnalytics() {
        JAnalyticsInterface.init(this);
        JAnalyticsInterface.setDebugMode(false);
    }

    private final void initWxApi() {
        // The final true argument turns on signature checking for the created API.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, AppConfig.INSTANCE.getWxAppId(), true);
        Intrinsics.checkExpressionValueIsNotNull(wxApi, "WXAPIFactory.createWXAPI…AppConstant.APP_ID, true)");
        this.api = wxApi;
        if (wxApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            throw null;
        }

        wxApi.registerApp(AppConfig.INSTANCE.getWxAppId());
        // Register the app with WeChat again whenever WeChat asks for a refresh
        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Goes through getApi, which works only because api was assigned before this
                // receiver was registered.
                LineApp.this.getApi().registerApp(AppConfig.INSTANCE.getWxAppId());
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Reached as LineApp.Companion.getApp(). Unlike getInstance, it never returns null and throws
     * instead.
     */
    public static final class Companion {
        public final LineApp getApp() {
            LineApp app = LineApp.getInstance();
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            }

            return app;
        }

        private Companion() {
        }

        /**
         * Marker-taking constructor that lets the static Companion field be built, since the
         * no-argument constructor is private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
