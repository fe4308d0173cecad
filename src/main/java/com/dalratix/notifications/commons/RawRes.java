/*
 * Copies one R.raw id under the name versionNotes.
 */
package com.dalratix.notifications.commons;

/** Raw text resources. */
public final class RawRes {
	public static final int versionNotes = R.raw.version_notes;
}
