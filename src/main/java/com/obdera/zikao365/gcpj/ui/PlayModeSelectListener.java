package com.obdera.zikao365.gcpj.ui;

import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.widget.DialogUtil;

/**
 * Default play mode choice: stores the chosen index (0 video, 1 audio) and shows its name.
 */
class PlayModeSelectListener implements DialogUtil.ChoiceListener {
    final SettingActivity activity;

    PlayModeSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        PreferenceStore.getInstance().setMediaCheck(position);
        // Stored in PreferenceStore, not in CwareSettings where download mode lives; any position
        // other than 0 shows 音频.
        activity.playModeNameTextView.setText(position == 0 ? "视频" : "音频");
    }
}
