/*
 * Turns a long press into repeated calls. performLongClick records the start time and posts a
 * runnable that calls the listener and posts itself again after the interval. onTouchEvent removes
 * that runnable when the finger lifts or the gesture is cancelled.
 */
package com.valnevel.uns101;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * The backspace key: a held press calls its RepeatListener every interval until it is let go.
 * Built with a CandidateView, it is that key's click listener instead.
 */
public class RepeatingImageButton extends ImageButton implements View.OnClickListener {

	public interface RepeatListener {
		void onRepeat(View v, long duration, int repeatcount);
	}

	private CandidateView parent;
	private RepeatListener listener;
	private long interval;
	private long startTime;
	private int repeatCount;

	/**
	 * Passes the time held since the long press and a count starting at 0, then reschedules
	 * itself; it keeps running until onTouchEvent removes it.
	 */
	private final Runnable repeater = new Runnable() {
		public void run() {
			listener.onRepeat(RepeatingImageButton.this,
					SystemClock.elapsedRealtime() - startTime, repeatCount++);
			postDelayed(this, interval);
		}
	};

	public RepeatingImageButton(Context context) {
		super(context);
		setLongClickable(true);
	}

	public RepeatingImageButton(CandidateView p, Context context) {
		super(context);
		parent = p;
	}

	public void setRepeatListener(RepeatListener l, long intervalMs) {
		listener = l;
		interval = intervalMs;
	}

	@Override
	public boolean performLongClick() {
		// Without a listener, the press is an ordinary long click.
		if (listener == null) {
			return super.performLongClick();
		}
		startTime = SystemClock.elapsedRealtime();
		repeatCount = 0;
		post(repeater);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(repeater);
		}
		// Still passed to the base class, so a short press ends in a normal click.
		return super.onTouchEvent(event);
	}

	// One tap, handled as ButtonOnClickListener handles one.
	@Override
	public void onClick(View v) {
		parent.testLong = false;
		parent.isLong = false;
		parent.doClickWork(v, 2);
	}
}
