package com.bm.gplat.widget.pullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 实现下拉，上拉刷新的Layout的接口
 */
public interface ILoadingLayout {

    /**
     * 设置下拉状态的label，在下拉的时候显示
     * 
     * @param pullLabel The label to display
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 设置刷新状态的label，在刷新的时候显示
     * 
     * @param refreshingLabel The label to display
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 设置释放松手状态的label，在下拉到可以松手的时候显示
     * 
     * @param releaseLabel The label to display
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 设置刷新状态的显示图片 
     */
	public void setLoadingDrawable(Drawable drawable);
	/**
	 * 设置刷新状态的显示时间
	 */
	public void setLastUpdatedLabel(CharSequence label);
	/**
	 * 设置刷新时间和字体
	 */
	public void setTextTypeface(Typeface type);

    
}
