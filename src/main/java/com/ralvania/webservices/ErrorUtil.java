/*
 * Turns failed Retrofit calls into something to show the user: parseError builds an ApiError from
 * an unsuccessful Response, and setExceptionMessage picks a toast for a call that threw.
 * parseError tries the JSON error body first and falls back to the HTTP status code and reason
 * phrase, so it always returns a non-null ApiError. setExceptionMessage checks connectivity before
 * it looks at the exception type, and reads its strings from the given Activity's resources.
 */
package com.ralvania.webservices;

import android.app.Activity;

import com.ralvania.R;
import com.ralvania.utils.ConnectionUtil;
import com.ralvania.utils.ToastUtil;
import com.ralvania.utils.Validation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;

/**
 * <p>
 * Error Util class used for api error handling
 */

public class ErrorUtil {
    public static final String NO_INTERNET = "No internet connection.";

    /**
     * A null response yields an ApiError that has only an empty message.
     */
    public static ApiError parseError(Response<?> response) {
        ApiError apiError = null;
        try {
            if (response != null && response.errorBody() != null) {
                // string() consumes the error body, so it can be read only once per response.
                String stringResponse = response.errorBody().string();
                Gson gson = new GsonBuilder().create();
                apiError = gson.fromJson(stringResponse, ApiError.class);
                if (apiError != null) {
                    apiError.setMessage(Validation.getValidateString(apiError.getMessage()));
                }
            }
        } catch (IOException | JsonParseException e) {
            // A body that is not JSON, e.g. an HTML error page, falls back to the HTTP status.
            e.printStackTrace();
        }
        // Reached when there is no error body, it fails to parse, or Gson returns null; for
        // example, a 404 with an empty body gives status 404 and the response's reason phrase.
        if (apiError == null) {
            apiError = new ApiError();
            if (response != null) {
                apiError.setStatus(response.code());
                apiError.setMessage(Validation.getValidateString(response.message()));
            } else {
                apiError.setMessage("");
            }
        }
        return apiError;
    }

    public static void setExceptionMessage(Activity mActivity, Throwable error) {
        // With no connection, the exception type is not examined; unknown-host and connect
        // failures share one message, timeouts get another, and any other or null error gets a
        // generic one.
        if (ConnectionUtil.isInternetAvailable()) {
            if (error != null) {
                if (error instanceof UnknownHostException) {
                    ToastUtil.showToast(mActivity.getResources().getString(R.string.server_not_responding));
                } else if (error instanceof ConnectException) {
                    ToastUtil.showToast(mActivity.getResources().getString(R.string.server_not_responding));
                } else if (error instanceof SocketTimeoutException) {
                    ToastUtil.showToast(mActivity.getResources().getString(R.string.server_timeout_error));
                }
                else {
                    ToastUtil.showToast(mActivity.getResources().getString(R.string.something_went_wrong));
                }
            } else {
                ToastUtil.showToast(mActivity.getResources().getString(R.string.something_went_wrong));
            }
        } else {
            ToastUtil.showToast(mActivity.getResources().getString(R.string.internet_connection_validation));
        }
    }
}
