/*
 * Saves the wifi-only download choice whenever the box changes.
 */
package com.obdera.zikao365.gcpj.ui;

import android.widget.CompoundButton;
import com.obdera.classroom.cwarepackage.CwareSettings;

/**
 * Wifi-only download box; stores its state in the download settings.
 */
class DownloadWifiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    DownloadWifiCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs when code calls setChecked with a new state, not only on a user tap.
        CwareSettings.getInstance().setWifiDownload(isChecked);
    }
}
