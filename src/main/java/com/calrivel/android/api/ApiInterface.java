/*
 * Declares the two Retrofit calls the app makes. Each takes its Authorization and Accept values as
 * arguments, which the shown callers fill from Utils, and returns a Call to enqueue.
 */
package com.calrivel.android.api;

import com.calrivel.android.module.server.Server;
import com.calrivel.android.module.user.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * The app's web API.
 */
public interface ApiInterface {
    @GET("api/users/{id}")
    Call<User> getUserDetails(@Header("Authorization") String authorization, @Header("Accept") String accept, @Path("id") String id);

    @GET("api/servers")
    Call<Server> getServerListApi(@Header("Authorization") String authorization, @Header("Accept") String accept);
}
