package com.app.ahlan.backend;

/** The backend stand-in's endpoints, one class per part of the app. */
final class Api {
    private Api() {
    }

    static void register(Backend b) {
        StartApi.register(b);
    }
}
