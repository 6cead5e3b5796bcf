/*
 * Implements double-press-to-exit timing through one shared instance. The first doAgain call
 * returns false and opens a window of millis milliseconds. A second call inside that window
 * returns true. A task posted on a background thread closes the window when the delay ends.
 */
package com.bm.gplat.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 功能描述：延时性双击退出程序
 */
public class DelayedHandler {

    static DelayedHandler exit = new DelayedHandler();

    private boolean canExit = false;

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            canExit = false;
        }
    };

    public static DelayedHandler getInstance() {

        return exit;
    }

    private void doExitIn(int millis) {
        canExit = true;
        // Each arming starts a new HandlerThread whose looper runs the reset task.
        HandlerThread thread = new HandlerThread("doTask");
        thread.start();
        new Handler(thread.getLooper()).postDelayed(task, millis);
    }

    private boolean canExit() {
        return canExit;
    }

    public boolean doAgain(int millis ) {
        if (exit.canExit()) {
            return true;
        } else {
            exit.doExitIn(millis);
            return false;
        }
    }
}
