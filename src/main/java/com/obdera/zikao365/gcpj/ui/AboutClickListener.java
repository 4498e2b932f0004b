/*
 * Click handler that closes the given about screen through its finishWithAnimation method whenever
 * the view it is attached to is clicked.
 */
package com.obdera.zikao365.gcpj.ui;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnimation();
    }
}
