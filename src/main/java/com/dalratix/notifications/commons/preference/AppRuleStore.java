/*
 * Reads and writes per-app rules kept as one hex-serialized HashMap under a single preferences
 * key. Each save reads the whole map, replaces one entry and writes the whole map back. A missing
 * or unreadable map counts as empty, so loads never fail, and reset deletes the map from the
 * banner settings file.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.serial.HexSerializer;

import java.io.IOException;
import java.util.HashMap;

/**
 * Stores the app rules as one hex-serialized map under "choixApplis": rule key (a package name or
 * "messaging") to rule text (AppRule.toString()). The service and SettingsManager read the same map.
 */
public final class AppRuleStore {

	private static final String RULES = "choixApplis";

	/**
	 * @return the stored rule, or the neutral rule when there is none
	 */
	public static AppRule loadRule(final String key, final SharedPreferences prefs) {
		// A missing key gives null, which String.valueOf turns into the text "null" before
		// AppRule.parse; stored entries are the rule text written by saveRule.
		return AppRule.parse(String.valueOf(readRules(prefs).get(key)));
	}

	public static void saveRule(final AppRule rule, final String key, final SharedPreferences prefs) {
		// Read-modify-write of the whole map: the other apps' entries are kept, and the entry for
		// this key is replaced.
		final HashMap<String, Object> rules = readRules(prefs);
		rules.put(key, rule.toString());
		try {
			// commit writes synchronously; if serializing fails, nothing is written and the
			// earlier stored map stays as it was.
			prefs.edit().putString(RULES, HexSerializer.serialize(rules)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops every rule from the settings file.
	 */
	public static void reset(final Context context) {
		// Only clears rules stored in the BANNERNOTIFICATION_PREFS file, so callers of loadRule
		// and saveRule must pass that same file.
		context.getSharedPreferences(context.getString(R.string.BANNERNOTIFICATION_PREFS), Context.MODE_PRIVATE)
				.edit().remove(RULES).commit();
	}

	/**
	 * @return the stored map, or an empty one when it is missing or can't be read
	 */
	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> readRules(final SharedPreferences prefs) {
		HashMap<String, Object> rules = null;
		try {
			// An absent key yields "", which is what HexSerializer.deserialize receives when no
			// rules were ever saved.
			rules = (HashMap<String, Object>) HexSerializer.deserialize(prefs.getString(RULES, ""));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rules == null ? new HashMap<String, Object>() : rules;
	}

}
