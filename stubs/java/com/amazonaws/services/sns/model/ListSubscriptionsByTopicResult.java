// Stand-in for the AWS SNS client: the subscriptions of a topic.
package com.amazonaws.services.sns.model;

import java.util.List;

public class ListSubscriptionsByTopicResult {
    private final List<Subscription> subscriptions;

    public ListSubscriptionsByTopicResult(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
