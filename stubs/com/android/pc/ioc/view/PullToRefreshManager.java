// Stand-in for the IOC library's PullToRefreshManager (com.android.pc), which no registry serves:
// a list view injected with @InjectView(pull = true / down = true) calls its owner's
// @InjectPullRefresh method with 2 when the user pulls it down at its top (refresh) and with 1 when
// the user scrolls it to its end (load more); each waits for its onHeaderRefreshComplete /
// onFooterRefreshComplete before it fires again. No header or footer view is drawn.
package com.android.pc.ioc.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class PullToRefreshManager {

	/** Pull-refresh type for loading more at the end of the list. */
	private static final int FOOTER = 1;
	/** Pull-refresh type for a refresh pulled down at the top of the list. */
	private static final int HEADER = 2;
	/** How far (dp) the finger must move down from the top of the list to refresh. */
	private static final int PULL_DP = 60;

	private static final PullToRefreshManager INSTANCE = new PullToRefreshManager();

	/** Held weakly: each lives as long as the list whose listener it is. */
	private final Set<Puller> pullers = Collections.newSetFromMap(new WeakHashMap<Puller, Boolean>());

	public static PullToRefreshManager getInstance() {
		return INSTANCE;
	}

	/** The pull-down refresh is over: the lists may be pulled down again. */
	public void onHeaderRefreshComplete() {
		for (Puller puller : pullers) {
			puller.headerBusy = false;
		}
	}

	/** The load-more is over: the lists may load more again when scrolled to their end. */
	public void onFooterRefreshComplete() {
		for (Puller puller : pullers) {
			puller.footerBusy = false;
		}
	}

	/**
	 * Used by Handler_Inject: makes the list call owner's refresh(int type) (pull: 2 when pulled down
	 * at its top; down: 1 when scrolled to its end). It takes over the list's touch and scroll listeners.
	 */
	public void attach(AbsListView list, boolean pull, boolean down, Object owner, Method refresh) {
		Puller puller = new Puller(owner, refresh);
		pullers.add(puller);
		if (pull) {
			list.setOnTouchListener(puller);
		}
		if (down) {
			list.setOnScrollListener(puller);
		}
	}

	private static final class Puller implements View.OnTouchListener, AbsListView.OnScrollListener {
		private final Object owner;
		private final Method refresh;
		boolean headerBusy;
		boolean footerBusy;
		private float downY = -1;
		private boolean atEnd;

		Puller(Object owner, Method refresh) {
			this.owner = owner;
			this.refresh = refresh;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = atTop((AbsListView) v) ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				float pull = PULL_DP * v.getResources().getDisplayMetrics().density;
				if (downY >= 0 && event.getY() - downY >= pull && !headerBusy) {
					headerBusy = true;
					call(HEADER);
				}
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				break;
			default:
				break;
			}
			return false;
		}

		private static boolean atTop(AbsListView list) {
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Only a list scrolled away from its first row counts: one that fits the screen never loads more.
			boolean end = firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
			if (end && !atEnd && !footerBusy) {
				footerBusy = true;
				call(FOOTER);
			}
			atEnd = end;
		}

		private void call(int type) {
			if (refresh == null) {
				return;
			}
			try {
				refresh.setAccessible(true);
				refresh.invoke(owner, type);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new IllegalStateException(cause);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
