/*
 * Click handler shared by the call dialog's two buttons, which it tells apart by view id. The call
 * button starts a phone call to the number held in a string resource and then cancels the dialog;
 * the cancel button only cancels it.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdera.zikao365.gcpj.R;

final class CallClickListener implements View.OnClickListener {
    final Context context;
    final CustomAlertDialog dialog;

    CallClickListener(Context context, CustomAlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call) {
            Intent intent = new Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:" + context.getString(R.string.about_suggest3)));
            context.startActivity(intent);
            dialog.cancel();
        }
        if (v.getId() == R.id.cancel) {
            dialog.cancel();
        }
    }
}
