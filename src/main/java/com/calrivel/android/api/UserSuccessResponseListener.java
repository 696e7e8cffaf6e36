package com.calrivel.android.api;

/**
 * Told when UserDetailsApi has stored the logged-in session.
 */
public interface UserSuccessResponseListener {
    void onSuccessResponse();
}
