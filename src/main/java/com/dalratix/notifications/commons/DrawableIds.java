package com.dalratix.notifications.commons;

/** The theme selector's menu, which holds the save item. */
public final class DrawableIds {
	public static final int drawableLogo = R.menu.selector_menu;
}
