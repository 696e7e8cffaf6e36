/*
 * Waits three seconds on the splash layout, then sends the user to MainActivity if SessionManager
 * holds a logged-in session or to LoginActivity if not, finishing itself so it is not left on the
 * back stack. On creation, a stored language that is empty is set to the default locale's language
 * code. setServerList requests the server list through Retrofit, swaps its data into the shared
 * App.serverList and then routes in the same way; error codes and failures only produce a toast.
 */
package com.calrivel.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calrivel.android.base.App;
import com.calrivel.android.module.server.Server;
import com.calrivel.android.util.SessionManager;
import com.calrivel.android.util.Utils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashTVActivity extends AppCompatActivity {
    private SessionManager sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sm = new SessionManager(this);
        // Only an empty value is replaced, so a language chosen earlier survives; a French default
        // locale would store "fr".
        if (sm.getLanguage().length() == 0) {
            sm.setLanguage(Locale.getDefault().getLanguage());
        }

        setContentView(R.layout.activity_splash);

        // The no-argument Handler posts to the Looper of the thread running onCreate, the main
        // thread, so run executes on the UI thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callActivity();
            }
        }, 3000);
    }

    private void callActivity() {
        // The intro flag is only logged; the route is chosen by isLogin alone.
        Log.d("TAG", "run: -=-==->>>" + sm.isIntro());
        if (sm.isLogin()) {
            Intent mainIntent = new Intent(SplashTVActivity.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            Intent signinIntent = new Intent(SplashTVActivity.this, LoginActivity.class);
            startActivity(signinIntent);
            finish();
        }
    }

    private void setServerList() {
        Call<Server> call = App.apiInterface.getServerListApi(Utils.getBearerToken(), Utils.getAccept());
        call.enqueue(new Callback<Server>() {
            @Override
            public void onResponse(Call<Server> call, Response<Server> response) {
                try {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // Clear runs before addAll so the shared list ends up with exactly the
                            // entries of this response.
                            App.serverList.clear();
                            Server detail = response.body();
                            App.serverList.addAll(detail.getData());
                            callActivity();
                        } else {
                            if (response.code() == 400) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else if (response.code() == 405) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else if (response.code() == 460) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else if (response.code() == 461) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else if (response.code() == 500 || response.code() == 503) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else {
                                Utils.showToast(getApplicationContext(), "server issue!");
                            }
                        }
                    } else {
                        // With no body, the message comes from a fixed table by status, e.g. 461
                        // gives "Username has not been validated."; 500, 503 and unknown codes
                        // give "server issue!".
                        if (response.code() == 400) {
                            Utils.showToast(getApplicationContext(), "Bad Request.");
                        } else if (response.code() == 405) {
                            Utils.showToast(getApplicationContext(), "Method Not Allowed.");
                        } else if (response.code() == 460) {
                            Utils.showToast(getApplicationContext(), "Username has not been found.");
                        } else if (response.code() == 461) {
                            Utils.showToast(getApplicationContext(), "Username has not been validated.");
                        } else if (response.code() == 500 || response.code() == 503) {
                            Utils.showToast(getApplicationContext(), "server issue!");
                        } else {
                            Utils.showToast(getApplicationContext(), "server issue!");
                        }
                    }
                } catch (Exception e) {
                    // An exception while reading the body, such as null data passed to addAll, is
                    // shown as a toast and routing is skipped.
                    e.printStackTrace();
                    Utils.showToast(getApplicationContext(), "Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Server> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                // Reached on network or conversion errors; only a toast is shown and the activity
                // stays open.
                Utils.showToast(getApplicationContext(), "server issue!");
            }
        });
    }

}
