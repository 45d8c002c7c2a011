/*
 * Hands out one shared Retrofit instance and rebuilds it only when baseUrl no longer matches the
 * URL it was built with. The method is synchronized, so concurrent callers see a single build.
 */
package com.ixvorix.stvv.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiService: RxJava2 call adapter and Gson converter over baseUrl,
 * which defaults to ApiService.BASE_URL and may be pointed elsewhere (it must end with a slash).
 */
public class ApiClient {

    /**
     * Public and mutable. A change takes effect at the next getClient() call, not for services
     * already created.
     */
    public static String baseUrl = ApiService.BASE_URL;

    private static Retrofit retrofit = null;
    /**
     * Remembers which baseUrl the cached retrofit used, so a change can be detected.
     */
    private static String retrofitUrl = null;

    public static synchronized Retrofit getClient() {
        // A rebuild happens on the first call or when baseUrl differs. For example, switching
        // baseUrl to another host and calling again returns a new instance, while a repeat call
        // with the same URL returns the cached one.
        if (retrofit == null || !baseUrl.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitUrl = baseUrl;
        }
        return retrofit;
    }
}
