package com.dalratix.notifications.commons.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.dalratix.notifications.commons.ResourceStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme list that, each time its dialog opens, appends installed theme packages after the entries
 * defined in XML.
 */
public class ThemeListPreference extends ListPreference {

	private Context context;

	/**
	 * The row last tapped in the dialog; ThemeDialogClickListener sets it.
	 */
	int clickedIndex;
    
	public ThemeListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
    }
    
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		PackageManager pm= context.getPackageManager();
        
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		Context themeContext = null;
		List<String> appNames = new ArrayList<String>();
		List<String> appNamesPackage = new ArrayList<String>();
        
		for (ApplicationInfo packageInfo : packages) {
			// Only packages named with the configured prefix plus ".theme" are considered. Ones
			// already among the entry values are skipped, so reopening the dialog does not append
			// them twice.
			if (packageInfo.packageName.startsWith(context.getString(ResourceStrings.themePackagePrefix)+".theme")) {
				boolean isDefault = false;
				for (CharSequence pack : this.getEntryValues()) {
					if (packageInfo.packageName.equals(pack))
						isDefault = true;
				}
				if (!isDefault) {
					try {
						// The display name comes from the theme package's "themename" string. A
						// package that cannot be opened or has no such string is logged and
						// skipped, keeping names and packages aligned.
						themeContext = context.getApplicationContext().createPackageContext(packageInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
						Resources res = themeContext.getResources();
						appNames.add((res.getString(res.getIdentifier(packageInfo.packageName+":string/themename", null, null))));
						appNamesPackage.add(packageInfo.packageName);
					} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// Entries and values must stay the same length and order. Example: 3 XML entries plus 2
		// themes found gives 5 of each.
		CharSequence[] newEntries = new CharSequence[this.getEntries().length+appNames.size()];
		CharSequence[] newValues = new CharSequence[this.getEntryValues().length+appNamesPackage.size()];
		int i = 0;
		for (CharSequence entry : this.getEntries())
			newEntries[i++] = entry;
		for (String entry : appNames)
			newEntries[i++] = entry;
		i = 0;
		for (CharSequence entry : this.getEntryValues())
			newValues[i++] = entry;
		for (String entry : appNamesPackage)
			newValues[i++] = entry;

		this.setEntries(newEntries);
		this.setEntryValues(newValues);
            
		super.onPrepareDialogBuilder(builder);
		// One tap selects and closes (ThemeDialogClickListener), so there is no positive button.
		builder.setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()), new ThemeDialogClickListener(this));
		builder.setPositiveButton(null, null);
    }

	/**
	 * A positive close, which only a tap on a row gives, stores the value of that row.
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && callChangeListener(getEntryValues()[clickedIndex].toString()))
			setValue(getEntryValues()[clickedIndex].toString());
	}
}
