/*
 * Shows a splash layout for three seconds, then opens MainActivity when SessionManager reports a
 * logged-in session and LoginActivity otherwise, finishing itself either way so Back does not
 * return to it. Before that, an empty stored language is filled with the language code of the
 * device's default locale. setServerList fetches a server list with Retrofit, replaces the shared
 * App.serverList with its data and then routes the same way; on an error status or failure it only
 * shows a toast and does not route.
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

public class SplashActivity extends AppCompatActivity {
    private SessionManager sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sm = new SessionManager(this);
        // Only an empty value is replaced, so a language already chosen is kept; with an English
        // default locale the stored value becomes "en".
        if (sm.getLanguage().length() == 0) {
            sm.setLanguage(Locale.getDefault().getLanguage());
        }

        setContentView(R.layout.activity_splash);

        // A Handler built with no arguments uses the current thread's Looper, here the main
        // thread, so run executes on the UI thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callActivity();
            }
        }, 3000);
    }

    private void callActivity() {
        // The intro flag is only logged; routing depends only on isLogin.
        Log.d("TAG", "run: -=-==->>>" + sm.isIntro());
        if (sm.isLogin()) {
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            Intent signinIntent = new Intent(SplashActivity.this, LoginActivity.class);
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
                            // Clearing before addAll leaves the shared list holding just this
                            // response's entries, with none left over from an earlier call.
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
                        // With no body, fixed messages are chosen by status, e.g. 405 gives
                        // "Method Not Allowed."; 500, 503 and any other code give "server issue!".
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
                    // An exception while reading the body, such as null data passed to addAll,
                    // becomes a toast and no navigation happens.
                    e.printStackTrace();
                    Utils.showToast(getApplicationContext(), "Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Server> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                // Reached when no HTTP response arrives; the user sees a toast and stays on the
                // splash.
                Utils.showToast(getApplicationContext(), "server issue!");
            }
        });
    }

}
