/*
 * Copies the single R.menu id that the code inflates.
 */
package com.dalratix.notifications.commons;

/** The theme selector's menu, which holds the save item. */
public final class MenuRes {
	public static final int selectorMenu = R.menu.selector_menu;
}
