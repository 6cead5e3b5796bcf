/*
 * Lets code step a Gallery by one item: slide builds a synthetic down/up touch pair and hands it
 * to onFling. onFling turns any fling into a single left or right D-pad key press, so the Gallery
 * moves one entry instead of scrolling with momentum.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 重写Gallery使其可以自动滚动
 */
public class MyGallery_Fling extends Gallery {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public MyGallery_Fling(Context context) {
        super(context);
    }

    public MyGallery_Fling(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGallery_Fling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 控制Gallery滑动
     * 
     * @param direction
     *            LEFT --> change to next entry RIGHT --> change to previous entry
     */
    public void slide(int direction) {
        long now = SystemClock.uptimeMillis();
        // 初始化fling
        MotionEvent e1 = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 89.333336f, 265.333344f, 0);
        MotionEvent e2 = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300.0f, 238.00003f, 0);
        // Only the X order of the two events matters: RIGHT passes e1 first, and since e2 lies
        // further right this yields DPAD_LEFT; LEFT swaps them and yields DPAD_RIGHT.
        if (direction == RIGHT) {
            onFling(e1, e2, -50.0f, 0);
        } else {
            onFling(e2, e1, 50.0f, 0);
        }
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    /**
     * 滑动实现方法
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int kEvent;
        // Direction comes from X alone; equal X counts as not left and gives DPAD_RIGHT.
        if (isScrollingLeft(e1, e2)) {
            // 上一个
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            // 下一个
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // Velocities are ignored and true is always returned, consuming the fling.
        onKeyDown(kEvent, null);
        return true;
    }
}
