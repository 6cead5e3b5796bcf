// Stand-in for the IOC library's @InjectBinder (com.android.pc), which no registry serves: inside
// @InjectView, the listener kinds (OnClick.class, OnItemClick.class, ...) that call the owner's
// method of the given name.
package com.android.pc.ioc.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface InjectBinder {

	/** Name of the owner's method (any access) the listeners call. */
	String method();

	/** Listener kinds from com.android.pc.ioc.view.listener. */
	Class<?>[] listeners();
}
