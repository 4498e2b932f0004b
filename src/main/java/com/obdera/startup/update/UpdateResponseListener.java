/*
 * Parses the update-check response body as JSON. Code "1" hands the parsed UpdateInfo to
 * onSuccess; any other code, a missing code or malformed JSON calls onFailure.
 */
package com.obdera.startup.update;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateResponseListener implements Response.Listener {
    final UpdateRequest request;
    final UpdateCallback callback;

    UpdateResponseListener(UpdateRequest request, UpdateCallback cb) {
        this.request = request;
        callback = cb;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is a raw type, so the cast depends on the request being the StringRequest
        // built in UpdateRequest.
        parseResponse((String) response);
    }

    public void parseResponse(String response) {
        JSONObject data = null;
        try {
            data = new JSONObject(response);
            String result = data.optString("code");
            if (result.equals("1")) {
                UpdateInfo updateInfo = UpdateInfoParser.parse(data);
                callback.onSuccess(updateInfo);
            } else {
                callback.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

}
