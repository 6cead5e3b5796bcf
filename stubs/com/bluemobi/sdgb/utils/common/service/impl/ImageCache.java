// Stand-in for the maker's common library (com.bluemobi.sdgb), which no registry serves: its image cache.
// The older Constants only hold one (CacheManager.getImageCache()); nothing in the build calls on it.
package com.bluemobi.sdgb.utils.common.service.impl;

public class ImageCache {
}
