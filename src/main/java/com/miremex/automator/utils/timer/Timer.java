package com.miremex.automator.utils.timer;

/**
 * Counts down on a thread of its own, so it needs no Looper, and calls back on that thread.
 */
public class Timer implements TimerI {

    @Override
    public void start(final long totalMs, final long tickMs, final TimerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + totalMs;
                try {
                    long remaining;
                    while ((remaining = end - System.currentTimeMillis()) > 0) {
                        callback.onTimeUpdate(remaining);
                        Thread.sleep(Math.min(tickMs, remaining));
                    }
                    callback.onDone();
                } catch (InterruptedException e) {
                    callback.onError(e);
                }
            }
        }).start();
    }
}
