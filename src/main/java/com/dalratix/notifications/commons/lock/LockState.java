/*
 * Makes one static KeyguardManager query through its deprecated restricted-input check, storing
 * nothing and reading the state anew on every call.
 */
package com.dalratix.notifications.commons.lock;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Reads the keyguard state.
 */
public final class LockState {

    /**
     * @return whether the keyguard is showing
     */
    @SuppressWarnings("deprecation")
    public static boolean isLocked(final Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }
}
