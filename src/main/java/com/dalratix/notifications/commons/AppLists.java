/*
 * Builds a list screen whose labels and packages are filled in step. The first row is a fixed
 * "messaging" row, followed by one row per installed application in the order PackageManager
 * returns them. A tap looks up the row's key by its position and starts SingleAppPreferences with
 * that key as the packageName extra.
 */
package com.dalratix.notifications.commons;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalratix.notifications.commons.preference.SingleAppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The app list: "messaging" first, then every installed app; a tap opens that app's settings.
 * It also holds the messaging apps whose notification title is the sender's name.
 */
public class AppLists extends Activity implements AdapterView.OnItemClickListener {

    /** The system messaging app. */
    public static final String[] notifiedApps = { "com.android.mms" };

    /** Google Talk and the services package that posts for it. */
    public static final String[] partnerApps = { "com.google.android.talk", "com.google.android.gsf" };

    /** Skype. */
    public static final String[] companionApps = { "com.skype.raider" };

    /** Rule keys of the rows, in row order. */
    private final List<String> packages = new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> labels = new ArrayList<String>();
        // Row 0 is the shared messaging rule. labels and packages must each get exactly one entry
        // per row, or taps open the settings of the wrong key.
        packages.add("messaging");
        labels.add(getString(ResourceStrings.messagingTitle));
        final PackageManager pm = getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            packages.add(app.packageName);
            labels.add(app.loadLabel(pm).toString());
        }
        final ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Intent intent = new Intent(this, SingleAppPreferences.class);
        // The position indexes packages directly, which works only because the adapter holds
        // labels in the same order.
        intent.putExtra("packageName", packages.get(position));
        startActivity(intent);
    }
}
