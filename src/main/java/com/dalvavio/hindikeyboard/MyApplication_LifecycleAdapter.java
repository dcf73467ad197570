/*
 * Routes process lifecycle events to MyApplication. Only ON_START acts, calling
 * onMoveToForeground; other events, and the onAny pass, call nothing.
 */
package com.dalvavio.hindikeyboard;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication app;

    MyApplication_LifecycleAdapter(MyApplication app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = false;
        if (logger != null) {
            hasLogger = true;
        }
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the call always runs; with one, it runs only if the logger approves
            // this method name for the event, which prevents a duplicate call.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                app.onMoveToForeground();
            }
            return;
        }
    }
}
