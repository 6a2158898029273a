/*
 * Turns a Retrofit Call into a LiveData that starts the request the first time it gains an active
 * observer and then posts a single value. A successful response posts its body. A non-2xx response
 * or a network failure posts a placeholder instead: an ApiResponse with code 1 and a message when
 * mIsApi is set, otherwise an empty AccessTokenResponse. The two factories decide which form is
 * used by passing the flag.
 */
package com.business.linestool.net.core;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.business.linestool.net.login.AccessTokenResponse;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自定义 liveData CallAdapter
 * @param <T>
 */
public final class LiveDataCallAdapter<T>
        implements CallAdapter<T, LiveData<T>> {


    /**
     * The type inside LiveData<T>, which Retrofit uses to pick the body converter.
     */
    private final Type mResponseType;
    /**
     * When true, failures post an ApiResponse. The cast to T is only valid because
     * LiveDataCallAdapterFactory accepts ApiResponse types alone.
     */
    final boolean mIsApi;

    public LiveDataCallAdapter(Type responseType, boolean isApi) {
        mResponseType = responseType;
        mIsApi = isApi;
    }

    @Override
    public Type responseType() {
        Log.d("MyLiveData", "method->responseType: "+ mResponseType);
        return mResponseType;
    }

    @Override
    public LiveData<T> adapt(final Call<T> call) {

        Log.d("MyLiveData", "method->adapt");
        return new LiveData<T>() {

            private final AtomicBoolean started = new AtomicBoolean(false);
            @Override
            protected void onActive() {
                super.onActive();
                Log.d("MyLiveData", "method->onActive started: "+started );
                // A Retrofit Call can be enqueued only once. The flag stops a second enqueue when
                // the LiveData goes inactive and becomes active again; later observers receive the
                // last posted value instead.
                if (started.compareAndSet(false, true)) {

                    call.enqueue(new Callback<T>() {
                        @Override
                        public void onResponse(Call<T> call, Response<T> response) {
                            // A non-2xx answer has no body: it is posted as the failure below.
                            if (!response.isSuccessful()) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            T body = response.body();
                            Log.d("MyLiveData", "method->onResponse body: "+ body);
                            // postValue is used because the callback may arrive off the main
                            // thread. The body can still be null for an empty 2xx response.
                            postValue(body);
                        }

                        @Override

                        public void onFailure(Call<T> call, Throwable t) {
                            Log.d("MyLiveData", "method->onFailure "+ t.getMessage());

                            T errResponse;
                            if (mIsApi) {
                              // The HTTP status and cause are only logged. Observers see the same
                              // code 1 and message for every kind of failure.
                              errResponse = ((T) new ApiResponse(1, "加载失败，请检查网络"));
                            } else {
                                errResponse = ((T) new AccessTokenResponse("", "", "", 0L, "", ""));
                            }
                            postValue(errResponse);
                        }
                    });
                }
            }
        };
    }
}
