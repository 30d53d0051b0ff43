// Stand-in for the Facebook SDK: the answer of a Graph request (its JSON, or null when it failed).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    public GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
