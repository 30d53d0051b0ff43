// Stand-in for the AWS SNS client: a subscription of an endpoint to a topic.
package com.amazonaws.services.sns.model;

/**
 * Immutable, with no setters or Owner field, unlike the SDK's Subscription.
 */
public class Subscription {
    private final String subscriptionArn;
    private final String topicArn;
    private final String protocol;
    private final String endpoint;

    public Subscription(String subscriptionArn, String topicArn, String protocol, String endpoint) {
        this.subscriptionArn = subscriptionArn;
        this.topicArn = topicArn;
        this.protocol = protocol;
        this.endpoint = endpoint;
    }

    public String getSubscriptionArn() {
        return subscriptionArn;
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
