/*
 * Gathers a product's navigation image strings into a list for display.
 */
package com.pelnodor.yugou.ui.product_new;

import com.pelnodor.yugou.ui.brand_new.ProductBean_new;
import com.pelnodor.yugou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductPictureBean implements Serializable{


	/**
	 * Keeps the order 1 to 5 and skips empty values. For example, a bean with only images 1 and 3
	 * set gives the two-element list [img1, img3]. A null bean throws NullPointerException.
	 */
	public static List<String> getPictureList(ProductBean_new bean){
		List<String> list = new ArrayList<String>();
		
		
		if(!StringUtil.isEmpty(bean.getNavigateImg1())){
			list.add(bean.getNavigateImg1());
		}
		if(!StringUtil.isEmpty(bean.getNavigateImg2())){
			list.add(bean.getNavigateImg2());
		}
		if(!StringUtil.isEmpty(bean.getNavigateImg3())){
			list.add(bean.getNavigateImg3());
		}
		if(!StringUtil.isEmpty(bean.getNavigateImg4())){
			list.add(bean.getNavigateImg4());
		}
		if(!StringUtil.isEmpty(bean.getNavigateImg5())){
			list.add(bean.getNavigateImg5());
		}
		return list;		
	}
}
