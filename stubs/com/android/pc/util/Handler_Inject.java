// Stand-in for the IOC library's injector Handler_Inject (com.android.pc), which no registry serves:
// injection by reflection. @InjectLayer sets an activity's content view; each @InjectView field gets
// the view whose id is the one given or, by default, the id whose name is the field's name, and its
// binders' listeners call the owner's method of that name; @InjectMethod methods get listeners on
// the views of their ids; @InjectView(pull/down) lists call the @InjectPullRefresh method; last, the
// @InjectInit methods run (superclass first). Fields and methods of any access, in the owner's class
// and its superclasses up to the framework's.
package com.android.pc.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.ioc.view.listener.OnItemLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class Handler_Inject {

	private static final String TAG = "Handler_Inject";
	private static final Class<?>[] CLICK_ARGS = { View.class };
	private static final Class<?>[] ITEM_ARGS = { AdapterView.class, View.class, int.class, long.class };

	/** Activities injected already (or being injected): each is injected once. */
	private static final Set<Activity> INJECTED = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
	private static final Set<Application> INSTALLED = Collections.newSetFromMap(new WeakHashMap<Application, Boolean>());

	private Handler_Inject() {
	}

	/**
	 * Injects the activity once: sets the @InjectLayer layout as its content view unless it has one,
	 * then injects its views, listeners and @InjectInit methods. Without @InjectLayer and without a
	 * content view yet it does nothing, so that the call after the activity's own setContentView
	 * does the work.
	 */
	public static void injectActivity(Activity activity) {
		if (INJECTED.contains(activity)) {
			return;
		}
		InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
		boolean hasContent = hasContent(activity);
		if (layer == null && !hasContent) {
			return;
		}
		INJECTED.add(activity);
		if (!hasContent) {
			activity.setContentView(layer.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Injects a fragment's (or any holder's) fields and methods from the view it inflated. */
	public static void injectFragment(Object fragment, View root) {
		inject(fragment, root);
	}

	/**
	 * Injects, right after its onCreate, every activity of the application whose class carries
	 * @InjectLayer and that its own base did not inject (the screens that extend a plain
	 * FragmentActivity or TabActivity). The application calls it once, in its onCreate.
	 */
	public static void install(Application application) {
		if (!INSTALLED.add(application)) {
			return;
		}
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
				if (activity.getClass().isAnnotationPresent(InjectLayer.class)) {
					injectActivity(activity);
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/** True when setContentView has put something into the activity's window. */
	private static boolean hasContent(Activity activity) {
		View decor = activity.getWindow().peekDecorView();
		if (decor == null) {
			return false;
		}
		ViewGroup content = (ViewGroup) decor.findViewById(android.R.id.content);
		return content != null && content.getChildCount() > 0;
	}

	private static void inject(Object owner, View root) {
		List<Class<?>> classes = ownClasses(owner.getClass());
		Method pullRefresh = null;
		for (Class<?> c : classes) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(InjectPullRefresh.class)) {
					pullRefresh = m;
				}
			}
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject != null) {
					injectField(owner, root, field, inject, classes, pullRefresh);
				}
			}
		}
		for (Class<?> c : classes) {
			for (Method m : c.getDeclaredMethods()) {
				InjectMethod inject = m.getAnnotation(InjectMethod.class);
				if (inject == null) {
					continue;
				}
				for (InjectListener listener : inject.value()) {
					for (int id : listener.ids()) {
						View view = root.findViewById(id);
						if (view == null) {
							Log.w(TAG, owner.getClass().getName() + "." + m.getName() + ": no view "
									+ idName(root.getContext(), id));
							continue;
						}
						for (Class<?> kind : listener.listeners()) {
							bind(view, kind, owner, m);
						}
					}
				}
			}
		}
		for (Class<?> c : classes) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(InjectInit.class)) {
					invoke(owner, m, root);
				}
			}
		}
	}

	private static void injectField(Object owner, View root, Field field, InjectView inject, List<Class<?>> classes,
			Method pullRefresh) {
		Context context = root.getContext();
		int id = inject.id() != 0 ? inject.id()
				: context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
		View view = id != 0 ? root.findViewById(id) : null;
		String where = owner.getClass().getName() + "." + field.getName();
		if (view == null) {
			Log.w(TAG, where + ": no view " + (id != 0 ? idName(context, id) : "with id " + field.getName()));
			return;
		}
		if (!field.getType().isInstance(view)) {
			throw new IllegalStateException(where + " is a " + field.getType().getName() + ", but the view "
					+ idName(context, id) + " is a " + view.getClass().getName());
		}
		try {
			field.setAccessible(true);
			field.set(owner, view);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(where, e);
		}
		for (InjectBinder binder : inject.binders()) {
			for (Class<?> kind : binder.listeners()) {
				Method method = findMethod(classes, binder.method(), kind == OnClick.class ? CLICK_ARGS : ITEM_ARGS);
				if (method == null) {
					Log.w(TAG, where + ": no method " + binder.method() + " for " + kind.getSimpleName());
					continue;
				}
				bind(view, kind, owner, method);
			}
		}
		if ((inject.pull() || inject.down()) && view instanceof AbsListView) {
			PullToRefreshManager.getInstance().attach((AbsListView) view, inject.pull(), inject.down(), owner,
					pullRefresh);
		}
	}

	private static void bind(View view, Class<?> kind, final Object owner, final Method method) {
		if (kind == OnClick.class) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invoke(owner, method, v);
				}
			});
		} else if (kind == OnItemClick.class) {
			((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					invoke(owner, method, parent, v, position, id);
				}
			});
		} else if (kind == OnItemLongClick.class) {
			((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					Object handled = invoke(owner, method, parent, v, position, id);
					return !Boolean.FALSE.equals(handled);
				}
			});
		} else {
			throw new IllegalArgumentException("listener kind not known: " + kind.getName());
		}
	}

	/**
	 * The method of that name, most derived class first, whose parameters take a leading part of
	 * args (the longest such part wins; no parameters at all will do).
	 */
	private static Method findMethod(List<Class<?>> classes, String name, Class<?>[] args) {
		Method best = null;
		for (int i = classes.size() - 1; i >= 0; i--) {
			for (Method m : classes.get(i).getDeclaredMethods()) {
				if (!m.getName().equals(name) || !takes(m, args)) {
					continue;
				}
				if (best == null || m.getParameterTypes().length > best.getParameterTypes().length) {
					best = m;
				}
			}
			if (best != null) {
				return best;
			}
		}
		return null;
	}

	private static boolean takes(Method m, Class<?>[] args) {
		Class<?>[] params = m.getParameterTypes();
		if (params.length > args.length) {
			return false;
		}
		for (int i = 0; i < params.length; i++) {
			if (!params[i].isAssignableFrom(args[i])) {
				return false;
			}
		}
		return true;
	}

	/** Calls the method with as many of args as it takes; its exceptions go on unwrapped. */
	private static Object invoke(Object owner, Method method, Object... args) {
		int count = method.getParameterTypes().length;
		if (count > args.length) {
			Log.w(TAG, "not called, it takes " + count + " parameters: " + method);
			return null;
		}
		Object[] passed = new Object[count];
		System.arraycopy(args, 0, passed, 0, count);
		try {
			method.setAccessible(true);
			return method.invoke(owner, passed);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			throw new IllegalStateException(method.toString(), e);
		}
	}

	/** The owner's class and its superclasses, topmost first, without the framework's and Java's. */
	private static List<Class<?>> ownClasses(Class<?> type) {
		List<Class<?>> classes = new ArrayList<>();
		for (Class<?> c = type; c != null && !isFramework(c.getName()); c = c.getSuperclass()) {
			classes.add(0, c);
		}
		return classes;
	}

	private static boolean isFramework(String name) {
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")
				|| name.startsWith("androidx.") || name.startsWith("dalvik.");
	}

	private static String idName(Context context, int id) {
		try {
			return context.getResources().getResourceName(id);
		} catch (RuntimeException e) {
			return "0x" + Integer.toHexString(id);
		}
	}
}
