/*
 * Stand-in for the ActionBarCompat sample's base class, which no registry serves: a plain Activity.
 */
package com.example.android.actionbarcompat;

/**
 * Adds nothing to Activity, unlike the sample's class, which routes its title and menus through an
 * action bar helper.
 */
public class ActionBarActivity extends android.app.Activity {
}
