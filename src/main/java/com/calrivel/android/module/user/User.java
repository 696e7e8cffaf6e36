package com.calrivel.android.module.user;

/**
 * The user details answer: a message and the user's data.
 */
public class User {
    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
