package com.calrivel.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts, the progress indicator and the headers that every API call sends.
 */
public class Utils {
    private static final String API_TOKEN = "calrivel-app-token";
    private static ProgressDialog progressDialog;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * One indicator at a time: a second call replaces the first.
     */
    public static void showProgress(Activity activity) {
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static String getBearerToken() {
        return "Bearer " + API_TOKEN;
    }

    public static String getAccept() {
        return "application/json";
    }
}
