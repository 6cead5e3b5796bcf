// Stand-in for the maker's common library (com.bluemobi.sdgb), which no registry serves: hands out the
// one image cache.
package com.bluemobi.sdgb.utils.common.util;

import com.bluemobi.sdgb.utils.common.service.impl.ImageCache;

public class CacheManager {

	private static final ImageCache IMAGE_CACHE = new ImageCache();

	public static ImageCache getImageCache() {
		return IMAGE_CACHE;
	}
}
