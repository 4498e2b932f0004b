/*
 * Volley error listener that turns any request error into a call to onFailure with no arguments,
 * dropping the VolleyError details.
 */
package com.obdera.startup.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateErrorListener implements Response.ErrorListener {
    final UpdateRequest request;
    final UpdateCallback callback;

    UpdateErrorListener(UpdateRequest request, UpdateCallback cb) {
        this.request = request;
        callback = cb;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure();
    }
}
