/*
 * Supplies one static Otto Bus whose post() makes sure subscribers always run on the main thread.
 * Posts made on the main thread are delivered at once. Posts from other threads are queued to the
 * main looper and delivered later, so post() returns before they arrive.
 */
package com.ixvorix.stvv.custom;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app-wide Otto bus. Events posted off the main thread are delivered on the main thread,
 * since subscribers touch views.
 */
public final class BusProvider {

    /**
     * Created when the class loads and shared by every getInstance() caller.
     */
    private static final Bus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {

        /**
         * Bound to the main looper, so runnables posted to it run on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // The base bus enforces no thread because post() below handles the switch. Register
            // and unregister are likewise not checked for thread.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            // On the main thread, delivery happens synchronously inside this call.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the base Bus.post. Calling this.post here would only re-check the
                        // thread.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
