/*
 * Copies R.layout ids. Banners come in normal, big and huge sizes, each with a _right twin,
 * alongside a plain banner, a counter layout and the theme selector.
 */
package com.dalratix.notifications.commons;

/** Layouts that the code inflates. */
public final class LayoutRes {
	public static final int banner = R.layout.banner;
	public static final int banner_big = R.layout.banner_big;
	public static final int banner_big_right = R.layout.banner_big_right;
	public static final int banner_huge = R.layout.banner_huge;
	public static final int banner_huge_right = R.layout.banner_huge_right;
	public static final int banner_normal = R.layout.banner_normal;
	public static final int banner_normal_right = R.layout.banner_normal_right;
	public static final int counter = R.layout.counter;
	public static final int themeSelector = R.layout.theme_selector;
}
