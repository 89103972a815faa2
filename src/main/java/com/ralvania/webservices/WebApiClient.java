/*
 * Builds the Retrofit WebApi lazily and keeps one instance for as long as the base URL stays the
 * same. Every request made through it passes CommonParamsInterceptor, which adds the language and
 * token query parameters from stored settings.
 */
package com.ralvania.webservices;

import com.ralvania.RalvaNia;
import com.ralvania.database.LocalPreference;
import com.ralvania.utils.KeyUtil;
import com.ralvania.utils.PreferenceUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the single Retrofit instance behind WebApi.
 */
public class WebApiClient {
    /** JVM system property that overrides ApiParam.BASE_URL (used by tests) */
    public static final String API_URL_PROPERTY = "ralvania.api.url";

    private static WebApi webApi = null;
    /**
     * URL the current webApi was built for; a differing setting on the next call triggers a
     * rebuild.
     */
    private static String mBaseUrl = null;

    /**
     * The instance is rebuilt when the base URL setting changed since it was built.
     */
    public static synchronized WebApi getWebApi() {
        // Read on every call, so setting the system property, as the tests do, takes effect on the
        // next call without a restart.
        String baseUrl = System.getProperty(API_URL_PROPERTY, ApiParam.BASE_URL);
        if (webApi == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CommonParamsInterceptor())
                    .build();
            webApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(WebApi.class);
            mBaseUrl = baseUrl;
        }
        return webApi;
    }

    /**
     * Adds languageId and token to every request that does not carry them already.
     */
    private static class CommonParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            // A languageId the caller already put on the URL is kept as it is; the same holds for
            // the token below.
            if (request.url().queryParameter(ApiParam.LANGUAGE_ID) == null) {
                // Arabic only when the stored language equals KEY_ARABIC_TYPE; a missing or any
                // other value falls back to English.
                boolean isArabic = KeyUtil.KEY_ARABIC_TYPE.equals(PreferenceUtil.getStringPref(RalvaNia.getInstance(), PreferenceUtil.SELECTED_LANGUAGE));
                urlBuilder.addQueryParameter(ApiParam.LANGUAGE_ID, isArabic ? ApiParam.ChangeLanguage.ARABIC : ApiParam.ChangeLanguage.ENGLISH);
            }
            if (request.url().queryParameter(ApiParam.TOKEN) == null) {
                urlBuilder.addQueryParameter(ApiParam.TOKEN, LocalPreference.getLocalPreference(LocalPreference.ONE_SIGNAL_USER_ID));
            }
            return chain.proceed(request.newBuilder().url(urlBuilder.build()).build());
        }
    }
}
