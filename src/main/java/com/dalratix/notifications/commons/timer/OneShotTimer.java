package com.dalratix.notifications.commons.timer;

import android.os.CountDownTimer;

/**
 * One shot timer to hide time consuming stuff.
 *
 */
public abstract class OneShotTimer extends CountDownTimer {

	/**
	 * Constructor with a 1 second tick.
	 */
	public OneShotTimer(final long millisInFuture) {
		// Ticks are ignored, so the 1000 ms interval only sets how often onTick is skipped.
		super(millisInFuture, 1000);
	}

	/** {@inheritDoc} */
	@Override
	public void onFinish() {

		// Subclasses get a single callback when the full delay has elapsed.
		onTimeout();

	}

	/** {@inheritDoc} */
	@Override
	public void onTick(final long millisUntilFinished) {

		// Do nothing

	}

	/**
	 * Method triggered on timeout.
	 */
	protected abstract void onTimeout(); 

}
