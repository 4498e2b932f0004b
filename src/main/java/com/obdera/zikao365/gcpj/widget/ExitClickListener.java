package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.view.View;

import com.obdera.zikao365.gcpj.R;

/**
 * Listener for the exit dialog: the call button exits the app and cancel only closes the dialog.
 */
final class ExitClickListener implements View.OnClickListener {
    final Context context;
    final CustomAlertDialog dialog;

    ExitClickListener(Context context, CustomAlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call) {
            DialogHelper.exitApp(context);
            dialog.cancel();
        }
        if (v.getId() == R.id.cancel) {
            dialog.cancel();
        }
    }
}
