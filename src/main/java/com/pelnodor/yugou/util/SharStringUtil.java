/*
 * Holds share-type codes and share URL prefixes, and builds a two-element share title for a
 * product from its brand's Chinese name.
 */
package com.pelnodor.yugou.util;

import com.pelnodor.yugou.entity.product.BrandGoods;

public class SharStringUtil
{
	public static final int PRODUCTSHAR = 1;
	public static final int DETAILSHAR = 2;
	private static final int BRANDSHAR = 3;
	private String productSharUrl = "http://h5beta.shop.example/product.jsp?productID=";
	private String brandSharUrl = "http://h5beta.shop.example/brand.jsp?brandID=";
	private String detailSharUrl = "http://h5beta.shop.example/serial.jsp?serialID=";

	private String[] getProductContent(BrandGoods brandGoods)
	{
		// Index 0 is a fixed title and index 1 prefixes the brand name; getBrandInfo must return
		// non-null.
		String[] content = new String[] { "欲购 YUGOU 商品资讯",
				"【欲购 YUGOU】" + brandGoods.getBrandInfo().getBrandZhName() };
		return content;
	}
}
