// Part of the stand-in for the Tiny library: Tiny.getInstance().init(Application) is never called by
// this app, so the application is taken from the running process (ActivityThread).
package com.zxy.tiny.common;

import android.app.Application;

public final class TinyContext {
    private static Application application;

    private TinyContext() {
    }

    public static synchronized Application get() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application in this process", e);
            }
            if (application == null) {
                throw new IllegalStateException("no application in this process");
            }
        }
        return application;
    }
}
