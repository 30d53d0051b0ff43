// Stand-in for the AWS SNS client: a request to change an endpoint's attributes.
package com.amazonaws.services.sns.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain holder of an endpoint ARN and attributes to set.
 */
public class SetEndpointAttributesRequest {
    private String endpointArn;
    private Map<String, String> attributes = new HashMap<>();

    public SetEndpointAttributesRequest withEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
        return this;
    }

    public SetEndpointAttributesRequest withAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
        return this;
    }

    public String getEndpointArn() {
        return endpointArn;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
