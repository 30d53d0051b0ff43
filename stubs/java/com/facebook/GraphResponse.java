// Stand-in for the Facebook SDK: the answer of a Graph request (its JSON, or null with an error message).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;
    private final String error;

    public GraphResponse(JSONObject json, String error) {
        this.json = json;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    @Override
    public String toString() {
        return "GraphResponse{json=" + json + ", error=" + error + "}";
    }
}
