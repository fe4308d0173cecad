/*
 * Copies R.id values into fields named after the ids, so other code refers to views through this
 * class. Each right-hand name must exist in some layout or menu resource, so renaming or removing
 * an id there breaks the build here.
 */
package com.dalratix.notifications.commons;

/** View and menu item ids that the code looks up. */
public final class IdRes {
	public static final int alertAdditionRow = R.id.alertAdditionRow;
	public static final int alertBack = R.id.alertBack;
	public static final int alertDate = R.id.alertDate;
	public static final int alertFooter = R.id.alertFooter;
	public static final int alertHeader = R.id.alertHeader;
	public static final int alertMain = R.id.alertMain;
	public static final int alertMessage = R.id.alertMessage;
	public static final int alertNegativeButton = R.id.alertNegativeButton;
	public static final int alertPicture = R.id.alertPicture;
	public static final int alertPositiveButton = R.id.alertPositiveButton;
	public static final int alertTitle = R.id.alertTitle;
	public static final int arrow = R.id.arrow;
	public static final int background = R.id.background;
	public static final int bigIcon = R.id.bigIcon;
	public static final int container = R.id.container;
	public static final int counter = R.id.counter;
	/**
	 * The only menu item id here; it belongs to the selector menu that MenuRes names.
	 */
	public static final int menuSave = R.id.menuSave;
	public static final int pager = R.id.pager;
	public static final int previewFrame = R.id.previewFrame;
	public static final int previewLeft = R.id.previewLeft;
	public static final int previewRight = R.id.previewRight;
	/**
	 * queueCounter and counter are separate view ids. LayoutRes.counter, with the same name, is a
	 * layout and not this id.
	 */
	public static final int queueCounter = R.id.queueCounter;
	public static final int separator = R.id.separator;
	public static final int shadow = R.id.shadow;
	public static final int smallIcon = R.id.smallIcon;
	public static final int text = R.id.text;
	public static final int themeIndicator = R.id.themeIndicator;
	public static final int themePager = R.id.themePager;
	public static final int time = R.id.time;
	public static final int title = R.id.title;
}
