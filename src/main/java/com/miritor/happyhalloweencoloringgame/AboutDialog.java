/*
 * Builds a dialog whose only content is one padded text view with the app name and the version
 * name from the package manager. If that lookup throws, the trace is printed and the version stays
 * empty.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutDialog extends Dialog {

    public AboutDialog(ColoringBook coloringBook) {
        super(coloringBook);
        setTitle(R.string.about_page);
        String version = "";
        try {
            version = coloringBook.getPackageManager().getPackageInfo(coloringBook.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView text = new TextView(coloringBook);
        text.setPadding(20, 20, 20, 20);
        text.setText(coloringBook.getString(R.string.app_name) + "\nVersion " + version);
        setContentView(text);
    }
}
