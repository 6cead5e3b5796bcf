// Stand-in for the IOC library's @InjectListener (com.android.pc), which no registry serves: inside
// @InjectMethod, the views (by id) whose listeners of the given kinds call the annotated method.
package com.android.pc.ioc.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface InjectListener {

	int[] ids();

	/** Listener kinds from com.android.pc.ioc.view.listener. */
	Class<?>[] listeners();
}
