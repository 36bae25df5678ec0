package com.tormenix.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormenix.utils.PrefUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the service for the school server at the base URL the user signed in to. Plain text
 * answers (the uploads) are read as String, every other body as a Gson JsonObject. Callbacks run
 * on the main thread.
 */
public class ApiClient {

    private static ApiClient instance;

    private final String baseUrl;
    private final SchoolApiService apiService;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(SchoolApiService.class);
    }

    /**
     * The client for the stored base URL; a new one is built when that URL has changed.
     */
    public static synchronized ApiClient getInstance(Context context) {
        String baseUrl = PrefUtils.getBaseUrl(context);
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public SchoolApiService getApiService() {
        return apiService;
    }
}
