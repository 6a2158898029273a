/*
 * Accepts service methods returning LiveData of any type, not just ApiResponse, and returns null
 * for non-LiveData types. Each adapter it builds has mIsApi false, so a failed call posts an empty
 * AccessTokenResponse. That matches the return type of OtherService's methods.
 */
package com.business.linestool.net.core;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 自定义 liveData CallAdapterFactory
 *
 */
public final class LiveDataWxCallAdapterFactory extends CallAdapter.Factory {

    public static final Companion Companion = new Companion();
    private static final String TAG = "WXCallAdapterFactory";

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        Log.d(TAG, "returnType = " + returnType);

        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawType = getRawType(observableType);
        Log.d(TAG, "rawType = " + rawType + " observableType: " + observableType);

        // Passing false makes failures post an AccessTokenResponse. This factory therefore fits
        // only services whose LiveData carries that type.
        return new LiveDataCallAdapter(observableType, false);
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
