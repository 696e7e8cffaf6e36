package com.calrivel.android.module.server;

import java.util.List;

/**
 * The server list answer: a message and the servers.
 */
public class Server {
    private String message;
    private List<Data> data;

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;

        public String getName() {
            return name;
        }
    }
}
