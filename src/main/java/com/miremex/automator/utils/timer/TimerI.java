package com.miremex.automator.utils.timer;

public interface TimerI {

    /**
     * Runs for totalMs, calling back every tickMs with the time left, then once when done.
     */
    void start(long totalMs, long tickMs, TimerCallback callback);

    interface TimerCallback {
        void onTimeUpdate(long millisRemaining);

        void onDone();

        void onError(Exception ex);
    }
}
