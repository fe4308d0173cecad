package com.dalratix.notifications.commons.banner;

import android.support.v4.view.ac;

public abstract class SwipeListener implements ac {
	public abstract void onPageIdle();

	public abstract void onPageSettling();

	/**
	 * State 0 calls onPageIdle and state 2 calls onPageSettling. Other states are ignored.
	 */
	@Override
	public final void a(int paramInt) {
		if (paramInt == 0)
			onPageIdle();
		else if (paramInt == 2)
			onPageSettling();
	}

	@Override
	public final void a(int paramInt1, float paramFloat,
			int paramInt2) {
	}

	@Override
	public final void b(int paramInt) {
	}
}
