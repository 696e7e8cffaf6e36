package com.calrivel.android.api;

import android.app.Activity;
import android.content.Context;

import com.calrivel.android.base.App;
import com.calrivel.android.module.user.User;
import com.calrivel.android.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the typed user's details. On success it stores the logged-in session and tells the
 * listener; otherwise it shows why in a toast. The progress indicator is hidden on every path.
 */
public class UserDetailsApi {

    public UserDetailsApi(Activity activity, String username, String password, UserSuccessResponseListener listener) {
        Context context = activity.getApplicationContext();
        Utils.showProgress(activity);

        Call<User> call = App.apiInterface.getUserDetails(Utils.getBearerToken(), Utils.getAccept(), username);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                Utils.hideProgress();
                try {
                    User detail = response.body();
                    if (detail != null && response.isSuccessful()) {
                        App.sm.setUserName(detail.getData().getUsername());
                        App.sm.setPassword(password);
                        App.sm.setLogin(true);
                        listener.onSuccessResponse();
                    } else {
                        Utils.showToast(context, errorMessage(response.code()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(context, "Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                t.printStackTrace();
                Utils.hideProgress();
                Utils.showToast(context, "server issue!");
            }
        });
    }

    /**
     * An error status carries no parsed body, so each code maps to fixed text. 460 and 461 are
     * the API's own codes.
     */
    private static String errorMessage(int code) {
        switch (code) {
            case 400:
                return "Bad Request.";
            case 422:
                return "The username has already been taken.";
            case 460:
                return "Username has not been found.";
            case 461:
                return "Username has not been validated.";
            default:
                return "server issue!";
        }
    }
}
