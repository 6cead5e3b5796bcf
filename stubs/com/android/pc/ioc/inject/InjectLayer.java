// Stand-in for the IOC library's @InjectLayer (com.android.pc), which no registry serves: on an
// Activity class, the layout that Handler_Inject.injectActivity sets as its content view.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface InjectLayer {

	/** The layout resource id. */
	int value();
}
