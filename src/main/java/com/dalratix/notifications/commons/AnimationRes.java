/*
 * Copies the R.anim ids into fields, in bottom, center and top pairs, each with an entering and a
 * leaving animation.
 */
package com.dalratix.notifications.commons;

/** Banner enter and exit animations. */
public final class AnimationRes {
	public static final int bottomIn = R.anim.bottom_in;
	public static final int bottomOut = R.anim.bottom_out;
	public static final int centerIn = R.anim.center_in;
	public static final int centerOut = R.anim.center_out;
	public static final int topIn = R.anim.top_in;
	public static final int topOut = R.anim.top_out;
}
