package com.calrivel.android.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calrivel.android.R;
import com.calrivel.android.api.ApiInterface;
import com.calrivel.android.module.server.Server;
import com.calrivel.android.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds what every screen shares: the session, the web API and the last server list loaded.
 */
public class App extends Application {
    public static SessionManager sm;
    public static ApiInterface apiInterface;
    public static List<Server.Data> serverList;

    @Override
    public void onCreate() {
        super.onCreate();
        sm = new SessionManager(this);
        serverList = new ArrayList<>();
        // Callbacks run on the main thread, so they may touch views and show toasts.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        apiInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiInterface.class);
    }
}
