package com.obdera.zikao365.gcpj.ui;

import com.obdera.classroom.cwarepackage.CwareSettings;
import com.obdera.zikao365.gcpj.widget.DialogUtil;

/**
 * Default download mode choice: stores the chosen index (0 video, 1 audio) and shows its name.
 */
class DownloadModeSelectListener implements DialogUtil.ChoiceListener {
    final SettingActivity activity;

    DownloadModeSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        CwareSettings.getInstance().setDownloadMode(position);
        // Any position other than 0 is shown as 音频.
        activity.downloadModeNameTextView.setText(position == 0 ? "视频" : "音频");
    }
}
