package com.obdera.startup.update;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final Updater updater;

    RetryClickListener(Updater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        updater.dialog.dismiss();
        updater.startDownload();
    }
}
