/*
 * Builds the shared OkHttp client and the APIService on first use and returns the same objects
 * afterwards; both getters are synchronized, so two threads cannot build two copies. The client's
 * interceptor reads the token from TokenStore on every request, so a newly stored token takes
 * effect without rebuilding anything. ImageLoader uses the same client, so image requests carry
 * the header as well.
 */
package com.valrira.hhfirstmath.net;

import android.os.Handler;
import android.os.Looper;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.application.MyApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit service. The base URL is the string resource base_url; every request carries
 * the stored token in the "token" header; callbacks run on the main thread.
 */
public class RetrofitClient {
    private static OkHttpClient client;
    private static APIService apiService;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // A missing token is sent as an empty header value, and header() replaces any
                // token header the request already has.
                String token = TokenStore.getTokenStore().getRefreshTokenData().getToken();
                return chain.proceed(chain.request().newBuilder().header("token", token == null ? "" : token).build());
            }).build();
        }
        return client;
    }

    public static synchronized APIService getAPIService() {
        if (apiService == null) {
            // Posting callbacks to this main-looper Handler makes Retrofit run every callback on
            // the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.base_url))
                    .client(getClient())
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return apiService;
    }
}
