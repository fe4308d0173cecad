/*
 * Plays the reminder sound or a notification's sound through one static MediaPlayer shared by both
 * methods. Each call first returns silently when the ringer is silent or vibrate-only, then resets
 * the player, so starting a new sound replaces whatever was playing. The source URI comes from
 * preferences or per-app rules, falling back to the system default notification sound. Every
 * caught exception is printed rather than thrown.
 */
package com.dalratix.notifications.commons.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.ResourceStrings;
import com.dalratix.notifications.commons.model.AppNotificationItem;
import com.dalratix.notifications.commons.model.ContactInfo;
import com.dalratix.notifications.commons.model.NotificationInfo;
import com.dalratix.notifications.commons.preference.AppRuleStore;

import java.io.IOException;

public final class SoundPlayer {
	/**
	 * A single player is reused across calls; reset must precede setDataSource because a player
	 * only accepts a data source in the idle state.
	 */
	private static final MediaPlayer player = new MediaPlayer();

	public static void playReminderSound(Context paramContext) {
		Context localContext = paramContext.getApplicationContext();
		AudioManager localAudioManager = (AudioManager) localContext.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate ringer modes both suppress sound; only normal mode plays.
		if ((localAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) || (localAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE))
			return;
		try {
			String str = localContext.getSharedPreferences(localContext.getString(ResourceStrings.preferences_name), Context.MODE_PRIVATE).getString("reminderringtone", "");
			Uri realUri ;
			// An empty "reminderringtone" preference falls back to the system default notification
			// sound.
			if (str.equals(""))
				realUri = RingtoneManager.getActualDefaultRingtoneUri(localContext, RingtoneManager.TYPE_NOTIFICATION);
			else
				realUri = Uri.parse(str);
			player.reset();
			// If setDataSource throws IllegalStateException, the player is reset once more and the
			// call retried; a second failure reaches the outer catch blocks.
			try {
				player.setDataSource(localContext, realUri);
			} catch (IllegalStateException localIllegalStateException) {
				player.reset();
				player.setDataSource(localContext, realUri);
			}
			// The stream type is set before prepare, which loads the source synchronously, and
			// start then begins playback.
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.prepare();
			player.start();
			return;
		} catch (IllegalArgumentException localIllegalArgumentException) {
			localIllegalArgumentException.printStackTrace();
		} catch (SecurityException localSecurityException) {
			localSecurityException.printStackTrace();

		} catch (IllegalStateException states) {
			states.printStackTrace();

		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	public static void playNotificationSound(Context paramContext, NotificationInfo notification) {
		Context localContext = paramContext.getApplicationContext();
		AudioManager localAudioManager = (AudioManager) localContext.getSystemService(Context.AUDIO_SERVICE);
		if ((localAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) || (localAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE))
			return;
		String str = "";
		// The rule key is the package name for app notifications, "messaging" for contacts, and an
		// empty string for any other notification type.
		if ((notification instanceof AppNotificationItem)) {
			str = ((AppNotificationItem) notification).getPackageName();
		} else if ((notification instanceof ContactInfo)) {
			str = "messaging";
		}
		SharedPreferences localSharedPreferences = localContext.getSharedPreferences(localContext.getString(ResourceStrings.preferences_name), Context.MODE_PRIVATE);
		// The rule for that key is read from the same preference file that holds the global
		// settings.
		AppRule rule = AppRuleStore.loadRule(str, localSharedPreferences);
		boolean sound = localSharedPreferences.getBoolean("soundnotification", false);
		// A rule sound of 1 forces sound on and 2 forces it off. Any other value keeps the
		// global "soundnotification" setting.
		if (rule.getSound() == 1) {
			sound = true;
		} else if (rule.getSound() == 2) {
			sound = false;
		}
		if (sound) {
			// A non-empty rule ringtone wins over the global "ringtone" preference. If both are empty,
			// the system default is used.
			String ringtone = rule.getRingtone().equals("") ? localSharedPreferences.getString("ringtone", "") : rule.getRingtone();
			Uri uri = null;
			// Uses the same empty-means-default URI choice and retrying setDataSource sequence as
			// playReminderSound.
			try {
				if (ringtone.equals(""))
					uri = RingtoneManager.getActualDefaultRingtoneUri(localContext, RingtoneManager.TYPE_NOTIFICATION);
				else
					uri = Uri.parse(ringtone);
				player.reset();
				try {
					player.setDataSource(localContext, uri);
				} catch (IllegalStateException localIllegalStateException) {
					player.reset();
					player.setDataSource(localContext, uri);
				}
				player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				player.prepare();
				player.start();
				// Returning here skips the catch blocks; reaching the method's end means either
				// sound was off or playback failed and was logged.
				return;
			} catch (IllegalArgumentException localIllegalArgumentException) {
				localIllegalArgumentException.printStackTrace();
			} catch (SecurityException localSecurityException) {
				localSecurityException.printStackTrace();

			} catch (IllegalStateException states) {
				states.printStackTrace();

			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}
}
