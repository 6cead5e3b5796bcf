package com.pelnodor.yugou.entity;

/**
 * 头部广告: an advertisement of a list's head.
 */
public class AdvertisingBean {
}
