// Stand-in for the IOC library's @InjectPullRefresh (com.android.pc), which no registry serves: the
// method (int type) that a pull/down @InjectView list calls: 1 when scrolled to its end (load more),
// 2 when pulled down at its top (refresh).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectPullRefresh {
}
