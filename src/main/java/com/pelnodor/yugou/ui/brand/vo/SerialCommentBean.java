package com.pelnodor.yugou.ui.brand.vo;

import java.io.Serializable;

/**
 * One comment of a serial (serialCommentList).
 */
public class SerialCommentBean implements Serializable {
}
