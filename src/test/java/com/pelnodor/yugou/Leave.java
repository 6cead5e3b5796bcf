package com.pelnodor.yugou;

import com.android.pc.ioc.event.EventBus;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Test helper: a test leaves its screens open, so the ones that registered with the app-wide EventBus would still
 * take the events of the next test; after each test the bus forgets them.
 */
public final class Leave {

	private Leave() {
	}

	public static void screens() {
		try {
			// Reads EventBus's private field "subscribers" by reflection. A renamed field makes
			// this throw AssertionError.
			Field subscribers = EventBus.class.getDeclaredField("subscribers");
			subscribers.setAccessible(true);
			// The bus's own monitor is held while the list is cleared.
			synchronized (EventBus.getDefault()) {
				((List<?>) subscribers.get(EventBus.getDefault())).clear();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
