/*
 * Button handler that dismisses the update dialog and then calls release, which clears the dialog
 * and cancels pending requests.
 */
package com.obdera.startup.update;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final Updater updater;

    ExitClickListener(Updater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        updater.dialog.dismiss();
         updater.release();
    }
}
