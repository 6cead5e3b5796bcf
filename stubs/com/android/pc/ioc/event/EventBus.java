// Stand-in for the IOC library's event bus (com.android.pc), which no registry serves: posted
// events reach the registered subscribers' onEvent(T) and onEventMainThread(T) methods whose
// parameter type takes the event; onEventMainThread runs on the main looper. A subscriber's
// exception is logged, and the event still reaches the other subscribers.
package com.android.pc.ioc.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();
	private final List<Object> subscribers = new ArrayList<>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event) {
		List<Object> targets;
		synchronized (this) {
			targets = new ArrayList<>(subscribers);
		}
		for (final Object subscriber : targets) {
			for (final Method method : subscriber.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (types.length != 1 || !types[0].isInstance(event)) {
					continue;
				}
				if (method.getName().equals("onEvent")) {
					invoke(subscriber, method, event);
				} else if (method.getName().equals("onEventMainThread")) {
					if (Looper.myLooper() == Looper.getMainLooper()) {
						invoke(subscriber, method, event);
					} else {
						main.post(new Runnable() {
							@Override
							public void run() {
								invoke(subscriber, method, event);
							}
						});
					}
				}
			}
		}
	}

	private static void invoke(Object subscriber, Method method, Object event) {
		try {
			method.invoke(subscriber, event);
		} catch (InvocationTargetException e) {
			Log.e("Event", "Could not dispatch event: " + event.getClass() + " to subscribing class " + subscriber.getClass(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}
}
