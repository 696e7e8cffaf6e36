/*
 * Keeps the session's values as keys of one private SharedPreferences file. Every setter uses
 * apply, which updates the in-memory values at once and writes to disk in the background, so a
 * getter called right after a setter already sees the new value.
 */
package com.calrivel.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session, kept in SharedPreferences so it outlives the process.
 */
public class SessionManager {
    private static final String PREF_NAME = "calrivel_session";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_IS_INTRO = "is_intro";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Empty until a language is stored.
     */
    public String getLanguage() {
        return pref.getString(KEY_LANGUAGE, "");
    }

    public void setLanguage(String language) {
        pref.edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * No setter in this class writes this key; until something does, this reads false.
     */
    public boolean isIntro() {
        return pref.getBoolean(KEY_IS_INTRO, false);
    }

    public boolean isLogin() {
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }

    public void setLogin(boolean login) {
        pref.edit().putBoolean(KEY_IS_LOGIN, login).apply();
    }

    /**
     * Returns 0 when no id has been stored.
     */
    public int getUserId() {
        return pref.getInt(KEY_USER_ID, 0);
    }

    public String getUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        pref.edit().putString(KEY_USER_NAME, userName).apply();
    }

    /**
     * Stored as given, next to the user name, by UserDetailsApi after a successful lookup.
     */
    public void setPassword(String password) {
        pref.edit().putString(KEY_PASSWORD, password).apply();
    }
}
