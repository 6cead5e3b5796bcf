package com.pelnodor.yugou.View.pullTo;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical pull-to-refresh wrapper: a header {@link LoadingLayout}, the refreshable view and a
 * footer {@link LoadingLayout}. The header and footer only show while the user pulls or while a
 * refresh runs. A vertical drag at the top (when the mode allows the start) or at the bottom (when
 * it allows the end) past a threshold calls the refresh listener when the finger lifts; the caller
 * ends the refresh with {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends may be pulled. */
	public static enum Mode {
		/** No pulling, no refreshing. */
		DISABLED,
		/** Pull down at the top. */
		PULL_FROM_START,
		/** Pull up at the bottom. */
		PULL_FROM_END,
		/** Both ends. */
		BOTH,
		/** No pulling; {@link PullToRefreshBase#setRefreshing()} still works. */
		MANUAL_REFRESH_ONLY;

		/** The older name of {@link #PULL_FROM_START}. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
		/** The older name of {@link #PULL_FROM_END}. */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		/** Whether the user may pull this mode at all. */
		public boolean permitsPullToRefresh() {
			return this != DISABLED && this != MANUAL_REFRESH_ONLY;
		}

		/** Whether the top may be pulled. */
		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		/** Whether the bottom may be pulled. */
		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Where the widget is in a pull. */
	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	/** Called when a pull at either end asks for a refresh. */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told apart: a pull at the top, a pull at the bottom. */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Raw finger travel is divided by this to give the pull distance. */
	private static final float FRICTION = 2.0f;
	/** The pull distance, in dp, past which releasing refreshes. */
	private static final int PULL_THRESHOLD_DP = 40;

	private T refreshableView;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	private Mode mode = Mode.PULL_FROM_START;
	/** The end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END. */
	private Mode currentMode = Mode.PULL_FROM_START;
	private State state = State.RESET;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	private int touchSlop;
	private int pullThreshold;
	private float initialX;
	private float initialY;
	private boolean beingDragged;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		// Padding from the layout belongs to the refreshable view, which gets the same attributes.
		setPadding(0, 0, 0, 0);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);

		refreshableView = createRefreshableView(context, attrs);
		// The layout's id, visibility and background stay with this wrapper.
		refreshableView.setId(View.generateViewId());
		refreshableView.setVisibility(VISIBLE);
		refreshableView.setBackground(null);

		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		headerLayout.setVisibility(GONE);
		footerLayout.setVisibility(GONE);
		super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that this wrapper holds; attrs are the wrapper's own layout attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view sits at its top, so that a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view sits at its bottom, so that a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	/** The view inside: the real ListView or GridView. */
	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		if (mode == null) {
			mode = Mode.PULL_FROM_START;
		}
		this.mode = mode;
		if (!isRefreshing() && !beingDragged) {
			headerLayout.setVisibility(GONE);
			footerLayout.setVisibility(GONE);
		}
	}

	/** The end being pulled or refreshed now (or last): PULL_FROM_START or PULL_FROM_END. */
	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final State getState() {
		return state;
	}

	public final boolean isPullToRefreshEnabled() {
		return mode.permitsPullToRefresh();
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** Shows the refreshing state at the top (or the bottom if only the end is allowed) and calls the listener. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * Shows the refreshing state and calls the listener; doScroll also brings the refreshable view
	 * back to the end being refreshed so the strip is next to its first (or last) item.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (isRefreshing() || mode == Mode.DISABLED) {
			return;
		}
		currentMode = mode.showHeaderLoadingLayout() || !mode.showFooterLoadingLayout()
				? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		if (doScroll) {
			scrollRefreshableViewToEnd(currentMode == Mode.PULL_FROM_START);
		}
		beginRefresh(State.MANUAL_REFRESHING);
	}

	/** Ends a refresh: hides the strips and resets their labels. Safe to call when none runs. */
	public final void onRefreshComplete() {
		beingDragged = false;
		setState(State.RESET);
	}

	/** The labels of both strips. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** The labels of the header strip (includeStart) and/or the footer strip (includeEnd). */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.add(headerLayout);
		}
		if (includeEnd) {
			proxy.add(footerLayout);
		}
		return proxy;
	}

	/** Moves the refreshable view to its first item (toStart) or last item. */
	protected void scrollRefreshableViewToEnd(boolean toStart) {
	}

	private void beginRefresh(State refreshingState) {
		setState(refreshingState);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void setState(State newState) {
		state = newState;
		LoadingLayout strip = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		LoadingLayout other = strip == headerLayout ? footerLayout : headerLayout;
		switch (newState) {
			case RESET:
				headerLayout.reset();
				footerLayout.reset();
				headerLayout.setVisibility(GONE);
				footerLayout.setVisibility(GONE);
				break;
			case PULL_TO_REFRESH:
				other.setVisibility(GONE);
				strip.pullToRefresh();
				strip.setVisibility(VISIBLE);
				break;
			case RELEASE_TO_REFRESH:
				other.setVisibility(GONE);
				strip.releaseToRefresh();
				strip.setVisibility(VISIBLE);
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				other.setVisibility(GONE);
				strip.refreshing();
				strip.setVisibility(VISIBLE);
				break;
		}
	}

	// ---- the drag ----

	/** Starts a pull if the finger has moved far enough vertically at an end the mode allows. */
	private boolean checkStartPull(float x, float y) {
		float dy = y - initialY;
		float dx = x - initialX;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
			currentMode = Mode.PULL_FROM_START;
		} else if (dy < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
			currentMode = Mode.PULL_FROM_END;
		} else {
			return false;
		}
		beingDragged = true;
		// Count the pull from where it was recognised, not from the touch slop.
		initialY = y;
		return true;
	}

	private void pullTo(float y) {
		float travel = currentMode == Mode.PULL_FROM_START ? y - initialY : initialY - y;
		float distance = Math.max(0f, travel) / FRICTION;
		setState(distance >= pullThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled() || isRefreshing()) {
			beingDragged = false;
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initialX = event.getX();
				initialY = event.getY();
				beingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!beingDragged) {
					checkStartPull(event.getX(), event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled() || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the touch, e.g. an empty list.
				initialX = event.getX();
				initialY = event.getY();
				beingDragged = false;
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (!beingDragged) {
					checkStartPull(event.getX(), event.getY());
				}
				if (beingDragged) {
					pullTo(event.getY());
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (beingDragged) {
					beingDragged = false;
					if (state == State.RELEASE_TO_REFRESH) {
						beginRefresh(State.REFRESHING);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				return false;
			case MotionEvent.ACTION_CANCEL:
				if (beingDragged) {
					beingDragged = false;
					setState(State.RESET);
					return true;
				}
				return false;
		}
		return false;
	}

	/** Hands label calls on to the chosen strips. */
	private static final class LoadingLayoutProxy implements ILoadingLayout {
		private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>(2);

		void add(LoadingLayout layout) {
			layouts.add(layout);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout l : layouts) {
				l.setPullLabel(pullLabel);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (LoadingLayout l : layouts) {
				l.setRefreshingLabel(refreshingLabel);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout l : layouts) {
				l.setReleaseLabel(releaseLabel);
			}
		}

		@Override
		public void setLoadingDrawable(Drawable imageDrawable) {
			for (LoadingLayout l : layouts) {
				l.setLoadingDrawable(imageDrawable);
			}
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout l : layouts) {
				l.setLastUpdatedLabel(label);
			}
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			for (LoadingLayout l : layouts) {
				l.setTextTypeface(tf);
			}
		}
	}
}
