/*
 * Tells whether an action repeats within a time window. The first doAgain call sets a flag and
 * schedules a task on a new HandlerThread, and that task clears the flag after the delay.
 */
package com.pelnodor.yugou.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 利用handler延迟几秒再执行任务
 */
public class DelayedHandler {

    private Runnable task;
    private boolean canExit;
    static DelayedHandler exit;

    static {
        exit = new DelayedHandler();
    }

    public DelayedHandler() {
        canExit = false;
        task = new Runnable() {
            public void run() {
                canExit = false;
            }
        };
    }

    public static DelayedHandler getInstance() {
        return exit;
    }

    private void doExitIn(int time) {
        canExit = true;
        HandlerThread handlerThread = new HandlerThread("doTask");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(task, time);
    }

    private boolean canExit() {
        return canExit;
    }

    /**
     * Example: doAgain(2000) returns false, a call within 2000 ms returns true, and a later call
     * returns false and starts a new window; the method always works on the static instance.
     */
    public boolean doAgain(int time) {
        // 表示还在延时执行任务的时间内，需要再次执行任务
        // 此时要执行的就是关闭应用操作，直接返回true
        if (exit.canExit()) {
            return true;
        } else {
            exit.doExitIn(time); // 启动延时任务
            return false;
        }
    }

}
