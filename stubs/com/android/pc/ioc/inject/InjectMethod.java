// Stand-in for the IOC library's @InjectMethod (com.android.pc), which no registry serves: on a
// method, the listeners that call it, set on views found by id.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectMethod {

	InjectListener[] value();
}
