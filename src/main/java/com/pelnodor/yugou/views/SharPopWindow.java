package com.pelnodor.yugou.views;

/**
 * 分享弹窗的回调：弹窗关闭时 hide()，显示关注部分时 show()
 */
public class SharPopWindow {

	public interface backListner {
		void hide();
	}

	public interface showChoice {
		void show();
	}
}
