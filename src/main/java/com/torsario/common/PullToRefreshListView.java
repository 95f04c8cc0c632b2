/*
 * A ListView with a pull-to-refresh header. init inflates the header, adds it as the first list
 * row and measures its natural height; touch and scroll callbacks then move the state field
 * through tap, pull, release and refreshing. onScroll chooses the pull or release label from how
 * far the header is exposed, and applyPullOffset stretches its top padding while in release. On
 * finger-up, onTouchEvent either starts a refresh and notifies the RefreshCallback, or resets the
 * header and scrolls past it. The owner ends a refresh with onRefreshComplete. The list registers
 * itself as its own scroll listener and forwards events to any listener given through
 * setOnScrollListener.
 */
package com.torsario.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsario.myeslpod.R;

import unnamed.PullToRefreshClickListener;
import unnamed.RefreshCallback;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * These are the header states held in state. A refresh starts from scrolling only out of
	 * RELEASE_TO_REFRESH on finger-up, and while REFRESHING, scrolling and touch do not change the
	 * state until resetHeader runs.
	 */
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * The finger's travel is divided by this factor before it becomes header top padding, so the
	 * header moves slower than the finger; a drag 170 px past the header height gives 170 / 1.7 =
	 * 100 px of padding.
	 */
	private static final double PULL_OFFSET_FACTOR = 1.7;

	private OnScrollListener scrollListener;
	private RefreshCallback refreshListener;

	/**
	 * Each list's own; isRefreshing reports the last start or reset on this list.
	 */
	private boolean refreshing = false;

	private LayoutInflater inflater;

	private RelativeLayout headerView;
	private TextView pullText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView lastUpdatedText;

	/**
	 * Y of the last ACTION_DOWN, which applyPullOffset uses as the origin of the pull.
	 */
	private int touchStartY;

	private int state;

	/**
	 * Latest value from onScrollStateChanged; onScroll uses it to tell a finger drag from a fling.
	 */
	private int scrollState;
	/**
	 * Set when a fling reaches the header, so later fling frames keep snapping to position 1. Each
	 * touch event clears it, and so does an idle scroll state.
	 */
	private boolean scrollLocked;

	/**
	 * headerHeight is the measured height from init and serves as the exposure threshold;
	 * headerPaddingTop is the header's original top padding, which resetHeaderPadding restores.
	 */
	private int headerHeight;
	private int headerPaddingTop;

	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	public static int getState(PullToRefreshListView ptrListView) {
		return ptrListView.state;
	}
	
	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Builds two 250 ms arrow rotations, one to -180 degrees and one back, each held after it
	 * ends. It inflates the header with this list as parent for layout params only, then measures
	 * it before any layout pass so headerHeight is known at once.
	 */
	private void init(Context context) {

		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = (RelativeLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, this, false);

		pullText = (TextView) headerView
				.findViewById(R.id.pullToRefreshText);
		
		arrowImage = (ImageView) headerView
				.findViewById(R.id.pullToRefreshImage);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.pullToRefreshProgress);
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.pullToRefreshUpdatedAt);

		arrowImage.setMinimumHeight(50);

		headerView.setOnClickListener(new PullToRefreshClickListener(this, null));
		headerPaddingTop = headerView.getPaddingTop();

		state = TAP_TO_REFRESH;

		addHeaderView(headerView);
		// The superclass setter is called directly because this class's own setOnScrollListener
		// only stores an outside listener to forward to.
		super.setOnScrollListener(this);

		// The header is measured by hand because it has not been laid out yet, and its measured
		// height would still be zero.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

	}

	/**
	 * Handles the gesture, then always hands the event to ListView so normal scrolling still
	 * happens. scrollLocked is cleared on every event, so any new touch ends fling snapping.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int y = (int) event.getY();
		scrollLocked = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (!isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(true);
			}
			// Acts only when the header row is on screen and no refresh is running. In the release
			// state, a header with its bottom reaching headerHeight or its top at or below the
			// list top starts a refresh. Otherwise, a header that is partly exposed or has its top
			// at or above the list top is reset, and position 1, the first row after the header,
			// is selected.
			if (getFirstVisiblePosition() == 0 && state != REFRESHING) {
				if ((headerView.getBottom() >= headerHeight || headerView
						.getTop() >= 0) && state == RELEASE_TO_REFRESH) {
					// Initiate the refresh
					startRefreshing();
					onRefreshTriggered();
				} else if (headerView.getBottom() < headerHeight
						|| headerView.getTop() <= 0) {
					// Abort refresh and scroll down below the refresh view
					resetHeader();
					setSelection(1);
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touchStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			applyPullOffset(event);
			break;
		}
		return super.onTouchEvent(event);

	}

	/**
	 * Reads only the batched historical samples of the move event and sets the header's top
	 * padding from each in turn, so the last sample wins. Padding changes only in
	 * RELEASE_TO_REFRESH; with a 60 px header, a drag of 230 px gives (230 - 60) / 1.7 = 100 px.
	 */
	private void applyPullOffset(MotionEvent event) {

		int historySize = event.getHistorySize();
		for (int i = 0; i < historySize; i++) {
			int eventY = (int) event.getHistoricalY(i);
			int heightChange = (int) ((eventY - touchStartY - headerHeight) / PULL_OFFSET_FACTOR);
			if (state == RELEASE_TO_REFRESH) {
				// The scrollbar hidden here is turned back on at ACTION_UP.
				if (isVerticalFadingEdgeEnabled()) {
					setVerticalScrollBarEnabled(false);
				}

				headerView.setPadding(headerView.getPaddingLeft(),
						heightChange, headerView.getPaddingRight(),
						headerView.getPaddingBottom());
			}
		}

	}

	/**
	 * Measures a view that has no parent layout yet. Width follows its layout params against a
	 * zero-size parent spec. Height is exact for a positive pixel size and unspecified otherwise,
	 * so the view reports its natural height. Missing params default to full width and
	 * wrap-content height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams parameters = view.getLayoutParams();
		if (parameters == null) {
			parameters = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int width = ViewGroup.getChildMeasureSpec(0, 0, parameters.width);
		int height;
		int tempHeight = parameters.height;

		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		view.measure(width, height);

	}

	/**
	 * Undoes any pull stretch by restoring the top padding captured in init.
	 */
	private void resetHeaderPadding() {
		headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	/**
	 * Returns the header to its idle look and clears the refreshing flag. It does nothing when the
	 * header is already idle, so repeated calls while scrolling away from the top have no effect.
	 */
	private void resetHeader() {
		if (state != TAP_TO_REFRESH) {
			state = TAP_TO_REFRESH;

			resetHeaderPadding();

			pullText.setVisibility(View.GONE);
			// Puts back the arrow drawable that startRefreshing cleared.
			arrowImage.setImageResource(R.drawable.pulltorefresh_arrow);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshing = false;
		}
	}

	/**
	 * Switches the header to its in-progress look without notifying the callback; refresh and the
	 * finger-up path pair it with onRefreshTriggered.
	 */
	public void startRefreshing() {
		resetHeaderPadding();
		arrowImage.setVisibility(View.GONE);
		arrowImage.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		refreshing = true;

		pullText.setVisibility(View.VISIBLE);
		pullText.setText(R.string.pull_to_refresh_refreshing_label);
		state = REFRESHING;
	}

	public void onRefreshTriggered() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * The owner calls this when its refresh work ends. If the header row is still on screen, the
	 * list redraws and selects position 1 so the header is hidden again.
	 */
	public void onRefreshComplete() {
		resetHeader();

		if (getFirstVisiblePosition() == 0) {
			invalidateViews();
			setSelection(1);
		}
	}

	/**
	 * Starts a refresh from code, showing the same header state as a finger release.
	 */
	public void refresh() {
		startRefreshing();
		onRefreshTriggered();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * During a finger drag at the top, a header whose bottom reaches headerHeight + 20 px, or
	 * whose top is at or below the list top, moves to RELEASE_TO_REFRESH with the arrow flipped;
	 * for example, a 60 px header needs its bottom at 80 px. Less exposure moves to
	 * PULL_TO_REFRESH, and the arrow is reversed only when coming from release. Scrolling away
	 * from the top resets the header, and a fling that reaches the top snaps to position 1 and
	 * locks further fling frames there.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& state != REFRESHING) {
			if (firstVisibleItem == 0) {
				arrowImage.setVisibility(View.VISIBLE);
				if ((headerView.getBottom() >= headerHeight + 20 || headerView
						.getTop() >= 0) && state != RELEASE_TO_REFRESH) {
					pullText.setVisibility(View.VISIBLE);
					pullText.setText(R.string.pull_to_refresh_release_label);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipAnimation);
					state = RELEASE_TO_REFRESH;
				} else if (headerView.getBottom() < headerHeight + 20
						&& state != PULL_TO_REFRESH) {
					pullText.setVisibility(View.VISIBLE);
					pullText.setText(R.string.pull_to_refresh_pull_label);
					if (state != TAP_TO_REFRESH) {
						arrowImage.clearAnimation();
						arrowImage.startAnimation(reverseFlipAnimation);
					}
					state = PULL_TO_REFRESH;
				}
			} else {
				arrowImage.setVisibility(View.GONE);
				resetHeader();
			}
		} else if (scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0
				&& state != REFRESHING) {
			setSelection(1);
			scrollLocked = true;
		} else if (scrollLocked
				&& scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			setSelection(1);
		}
		// The outside listener gets every scroll event after the header logic has run.
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Saved for onScroll; an idle list also ends fling locking.
		this.scrollState = scrollState;

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			scrollLocked = false;
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * A null string hides the last-updated line instead of changing its text.
	 */
	public void setLastUpdated(CharSequence dateString) {
		if (dateString != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(dateString);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	public void setOnRefreshListener(RefreshCallback onRefreshListener) {
		refreshListener = onRefreshListener;
	}

	/**
	 * Stores the listener for forwarding only, so the list's own registration from init, which
	 * drives the header, stays in place.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}
	
}
