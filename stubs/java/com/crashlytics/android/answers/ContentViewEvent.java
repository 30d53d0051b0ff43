// Stand-in for Crashlytics Answers: a content-view event with its content fields and custom attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects content fields and custom attributes in one ordered map, printed by toString.
 */
public class ContentViewEvent {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public ContentViewEvent putContentName(String name) {
        fields.put("contentName", name);
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        fields.put("contentType", type);
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        fields.put("contentId", id);
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        fields.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "ContentViewEvent" + fields;
    }
}
