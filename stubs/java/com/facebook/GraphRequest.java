// Stand-in for the Facebook SDK: the Graph "me" request, answered on the main thread from the account of the login's current token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a "me" request from the current token's stored account instead of the Graph API, and
 * posts the callback to the main looper; any failure gives a null JSON object with no error set.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) callback.onCompleted(response.getJSONObject(), response);
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken() || accessToken.account == null) {
            return new GraphResponse(null); // no active access token
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim();
                int dot = name.indexOf('.');
                if (dot >= 0) name = name.substring(0, dot);
                if (name.equals("picture")) {
                    JSONObject data = new JSONObject().put("url", accessToken.account.optString("picture", ""));
                    me.put("picture", new JSONObject().put("data", data));
                } else if (accessToken.account.has(name)) {
                    me.put(name, accessToken.account.get(name));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null);
        }
        return new GraphResponse(me);
    }
}
