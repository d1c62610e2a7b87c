package com.zalsalia.person.fireworksconvergence.export.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One ApiService on Constants.BASE_URL. The JVM system property "shop.baseUrl", when set, replaces
 * the base URL (e.g. a stand-in server); the service is rebuilt when that value changes.
 */
public class NetworkHelper {
    private static ApiService apiService;
    private static String baseUrl;

    public static synchronized ApiService getAPIService() {
        String url = System.getProperty("shop.baseUrl", Constants.BASE_URL);
        if (apiService == null || !url.equals(baseUrl)) {
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            baseUrl = url;
        }
        return apiService;
    }
}
