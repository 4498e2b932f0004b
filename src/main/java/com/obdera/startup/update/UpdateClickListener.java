/*
 * Update button handler: it dismisses the dialog, then starts the APK download from the updater's
 * stored update info.
 */
package com.obdera.startup.update;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final Updater updater;

    UpdateClickListener(Updater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        updater.dialog.dismiss();
        updater.startDownload();
    }
}
