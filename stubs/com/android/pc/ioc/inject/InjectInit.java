// Stand-in for the IOC library's @InjectInit (com.android.pc), which no registry serves: the method
// (any access; no parameters, or one View that gets the injected root view) runs once the views and
// listeners are injected, a superclass's before its subclass's.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectInit {
}
