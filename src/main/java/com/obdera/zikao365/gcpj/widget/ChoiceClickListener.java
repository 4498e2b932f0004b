/*
 * Adapts a single-choice list click to DialogUtil.ChoiceListener. It dismisses the dialog first,
 * then passes the clicked index to the callback.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
    final DialogUtil.ChoiceListener callback;

    ChoiceClickListener(DialogUtil.ChoiceListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onItemSelected(which);
    }
}
