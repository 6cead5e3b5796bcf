/*
 * Lazily creates one instance that holds one Bitmap; every caller of getInstance sees the same
 * bitmap, and each setCutBitmap replaces the earlier one.
 */
package com.pelnodor.yugou.util;

import android.graphics.Bitmap;

public class CutImageUtil {

    private static final String TAG = "CutImageUtil";

    private Bitmap cutBitmap;
    private static CutImageUtil cutImageUtil;

    private CutImageUtil() {
    }

    public void setCutBitmap(Bitmap cutBitmap) {
        this.cutBitmap = cutBitmap;
    }

    public Bitmap getCutBitmap() {
        return cutBitmap;
    }

    public static CutImageUtil getInstance() {
        if (null == cutImageUtil) {
            cutImageUtil = new CutImageUtil();
        }
        return cutImageUtil;
    }

}
