/*
 * Holds the fields shared by every notification kind and decides identity between items. Both
 * matches and equals branch on the exact runtime class, so only ContactInfo, AppNotificationItem
 * and IntentNotification objects can compare true, and only against an object of the same class.
 * equals adds a subText check on top of matches. isWhitelisted likewise accepts contacts outright
 * and app items by package list.
 */
package com.dalratix.notifications.commons.model;

import com.dalratix.notifications.commons.AppLists;
import com.dalratix.notifications.commons.NotificationHelper;

import java.io.Serializable;
import java.util.Objects;

/**
 * Notification item model.
 *
 */
public class NotificationInfo  implements Serializable {
	
	/** Title. */
	private String title;
	
	/** Text. */
	private String text;
	
	/** Sub text. */
	private String subText;
	
	/** Priority. */
	private int priority = 1;
	
	/** Tag. */
	private String tag;
	
	/** Count. */
	private int count = 1;

	/**
	 * Caps the value at 99 with no lower bound: 150 is stored as 99, while -5 stays -5.
	 */
	public final void setPriority(int priority) {
		this.priority = priority > 99 ? 99 : priority;
	}
	
	/**
	 * Contacts match by display name, app items by package name and title, and intent
	 * notifications by key. These values must be non-null on this object, since equals is called
	 * on them; a null on the other side just yields false.
	 */
	public final boolean matches(Object other) {

		if(other instanceof NotificationInfo) {
			
			if (getClass().equals(ContactInfo.class)) {

				if(other.getClass().equals(ContactInfo.class)) {
					ContactInfo info1 = (ContactInfo) this;
					ContactInfo info2 = (ContactInfo) other;
					if (info1.getDisplayName().equals(info2.getDisplayName())) {
						return true;
					}
				}

			} else if (getClass().equals(AppNotificationItem.class)) {
				
				if(other.getClass().equals(AppNotificationItem.class)) {
					AppNotificationItem info1 = (AppNotificationItem) this;
					AppNotificationItem info2 = (AppNotificationItem) other;
					if (info1.getPackageName().equals(info2.getPackageName())
							&& this.title.equals(((NotificationInfo)other).title)) {
						return true;
					}
				}
				
			} else if (getClass().equals(IntentNotification.class)) {
				
				if(other.getClass().equals(IntentNotification.class)) {
					IntentNotification info1 = (IntentNotification) this;
					IntentNotification info2 = (IntentNotification) other;
					if (info1.getKey().equals(info2.getKey())) {
						return true;
					}
				}
				
			}
			
		}

		return false;
	
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setText(String text) {
		this.text = text;
	}

	/**
	 * Defaults to false; the method is not final, so subclasses can override it.
	 */
	public boolean isGroupable() {
		return false;
	}

	public final String getTitle() {
		return title;
	}

	public final void setSubText(String subText) {
		this.subText = subText;
	}

	public final String getText() {
		return text;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getPriority() {
		return priority;
	}

	public final int getCount() {
		return count;
	}

	public final String getSubText() {
		return subText;
	}

	public final String getTag() {
		return tag;
	}

	/**
	 * Base default; ContactInfo overrides it to return true.
	 */
	public boolean isContact() {
		
		return false;
		
	}

	/**
	 * Checks if the model is whitelisted: a contact always is, an app notification item
	 * only if its package is in one of the known app lists.
	 * @return true if the notification is whitelisted.
	 */
	public final boolean isWhitelisted() {

		boolean whitelisted = false;
		
		// Exact class check, so IntentNotification and any other type are never whitelisted.
		if(getClass().equals(ContactInfo.class)) {
			whitelisted = true;
		} else if (getClass().equals(AppNotificationItem.class)) {
			String pkg = ((AppNotificationItem)this).getPackageName();
			if(NotificationHelper.containsPackage(AppLists.notifiedApps, pkg) 
					|| NotificationHelper.containsPackage(AppLists.partnerApps, pkg)
					|| NotificationHelper.containsPackage(AppLists.companionApps, pkg)) {
				whitelisted = true;
			}
		}
		
		return whitelisted;

	}
	
	/**
	 * Unlike matches, this also compares subText for contacts and app items, where two unset ones
	 * are equal. Intent notifications still compare only their key.
	 */
	@Override
	public boolean equals(Object other) {

		if(other instanceof NotificationInfo) {

			if (getClass().equals(ContactInfo.class)) {

				if(other.getClass().equals(ContactInfo.class)) {
					ContactInfo info1 = (ContactInfo) this;
					ContactInfo info2 = (ContactInfo) other;
					// Objects.equals lets two null subTexts compare equal, while the display name
					// on this object must be non-null.
					if (info1.getDisplayName().equals(info2.getDisplayName())
							&& Objects.equals(this.subText, ((NotificationInfo)other).subText)) {
						return true;
					}
				}
				
			} else if (getClass().equals(AppNotificationItem.class)) {
				
				if(other.getClass().equals(AppNotificationItem.class)) {
					AppNotificationItem info1 = (AppNotificationItem) this;
					AppNotificationItem info2 = (AppNotificationItem) other;

					// Example: two items with the same package and title, whose subTexts are null
					// and "2 new", match but are not equal.
					if (info1.getPackageName().equals(info2.getPackageName())
							&& this.title.equals(((NotificationInfo)other).title)
							&& Objects.equals(this.subText, ((NotificationInfo)other).subText)) {
						return true;
					}
				}
				
			} else if (getClass().equals(IntentNotification.class)) {
				
				if(other.getClass().equals(IntentNotification.class)) {
					IntentNotification info1 = (IntentNotification) this;
					IntentNotification info2 = (IntentNotification) other;
					if (info1.getKey().equals(info2.getKey())) {
						return true;
					}
				}
				
			}
			
		}

		// Any other pair of classes, including subclasses of the three types, ends here as not
		// equal.
		return false;

	}

}
