// Stand-in for the IOC library's @InjectView (com.android.pc), which no registry serves: the field
// gets the view whose id name is the field's name (or the id given), and the binders' listeners are
// set on that view.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {

	/** The view's id; 0 (the default): the id whose name is the field's name. */
	int id() default 0;

	/** Listeners to set on the view, each calling a method of the owner. */
	InjectBinder[] binders() default {};

	/** A list view that refreshes when pulled down: the owner's @InjectPullRefresh method gets 2. */
	boolean pull() default false;

	/** A list view that loads more when scrolled to its end: the owner's @InjectPullRefresh method gets 1. */
	boolean down() default false;
}
