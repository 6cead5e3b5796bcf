package com.pelnodor.yugou.ui.brand.vo;

import com.pelnodor.yugou.entity.CommentEntity;

/**
 * One comment of a serial (serialCommentList).
 */
public class SerialCommentBean extends CommentEntity {
}
