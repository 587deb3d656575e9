package com.oblania.schat;

import android.app.Application;

/** The app's Application: gives its strings to code that holds no context. */
public class class_col extends Application {

    private static class_col app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static String getRecString(int id) {
        // app is set in onCreate; a call before the Application is created throws
        // NullPointerException.
        return app.getString(id);
    }
}
