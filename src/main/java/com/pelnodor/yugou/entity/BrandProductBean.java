/*
 * Holds one product URL string with no accessors, plus a TAG constant set to the simple class
 * name.
 */
package com.pelnodor.yugou.entity;

public class BrandProductBean {

    private String productUrl;

    private static final String TAG = BrandProductBean.class.getSimpleName();
}
