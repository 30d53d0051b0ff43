// Stand-in for the AWS SNS client: a request to subscribe an endpoint to a topic.
package com.amazonaws.services.sns.model;

public class SubscribeRequest {
    private final String topicArn;
    private final String protocol;
    private final String endpoint;

    public SubscribeRequest(String topicArn, String protocol, String endpoint) {
        this.topicArn = topicArn;
        this.protocol = protocol;
        this.endpoint = endpoint;
    }

    public String getTopicArn() {
        return topicArn;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
