/*
 * Tests whether a message contains any comma-separated filter keyword, ignoring case and
 * surrounding spaces.
 */
package com.dalratix.notifications.commons.preference;

public final class KeywordMatcher {

	public static boolean containsKeyword(final String message, final String usrfilter) {

		boolean match = false;
		final String[] filters = usrfilter.split(",");

		for (String filter : filters) {

			// Blank entries are skipped, so "a,,b" checks only a and b.
			if (!filter.trim().equals("")) {

				final String filterlowercase = filter.toLowerCase().trim();
				final String messagelowercase = message.toLowerCase().trim();

				if (messagelowercase.contains(filterlowercase))
					match = true;

			}

		}

		return match;

	}

}
