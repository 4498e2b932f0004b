/*
 * Saves the wifi-only play choice whenever the box changes.
 */
package com.obdera.zikao365.gcpj.ui;

import android.widget.CompoundButton;
import com.obdera.zikao365.gcpj.config.PreferenceStore;

/**
 * Wifi-only play box; stores its state in the app preferences.
 */
class PlayWifiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PlayWifiCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs when code calls setChecked with a new state, not only on a user tap.
        PreferenceStore.getInstance().setPlayCheck(isChecked);
    }
}
