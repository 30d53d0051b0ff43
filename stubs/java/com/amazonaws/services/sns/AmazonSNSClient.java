// Stand-in for the AWS SNS client: keeps platform endpoints and topic subscriptions in memory, shared by every client in the process, with SNS's errors.
package com.amazonaws.services.sns;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.ListSubscriptionsByTopicResult;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Imitates the SNS client in memory instead of calling the service: endpoints and subscriptions
 * sit in static collections, so every client in the process shares one state, and all of it is
 * lost when the process ends. The region set on a client only limits which endpoint ARNs it can
 * reach.
 */
public class AmazonSNSClient {
    /** Endpoint ARN to its attributes. */
    private static final Map<String, Map<String, String>> ENDPOINTS = new LinkedHashMap<>();
    private static final List<Subscription> SUBSCRIPTIONS = new ArrayList<>();

    private final AWSCredentials credentials;
    private String region = "us-east-1";

    public AmazonSNSClient(AWSCredentials credentials) {
        this.credentials = credentials;
    }

    public void setRegion(Region region) {
        this.region = region.getName();
    }

    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        checkCredentials();
        String appArn = request.getPlatformApplicationArn();
        String[] parts = appArn == null ? new String[0] : appArn.split(":", 6);
        if (parts.length != 6 || !appArn.startsWith("arn:aws:sns:") || !parts[5].startsWith("app/")) {
            throw new InvalidParameterException("Invalid parameter: PlatformApplicationArn");
        }
        if (!parts[3].equals(region)) throw new NotFoundException("PlatformApplication does not exist");
        String token = request.getToken();
        if (token == null || token.isEmpty()) throw new InvalidParameterException("Invalid parameter: Token");
        String prefix = "arn:aws:sns:" + parts[3] + ":" + parts[4] + ":endpoint/" + parts[5].substring(4) + "/";
        Map<String, String> wanted = new HashMap<>();
        wanted.put("Token", token);
        wanted.put("Enabled", "true");
        synchronized (ENDPOINTS) {
            for (Map.Entry<String, Map<String, String>> e : ENDPOINTS.entrySet()) {
                if (e.getKey().startsWith(prefix) && token.equals(e.getValue().get("Token"))) {
                    if (e.getValue().equals(wanted)) return new CreatePlatformEndpointResult(e.getKey());
                    throw new InvalidParameterException("Invalid parameter: Token Reason: Endpoint " + e.getKey()
                            + " already exists with the same Token, but different attributes.");
                }
            }
            String arn = prefix + UUID.randomUUID();
            ENDPOINTS.put(arn, wanted);
            return new CreatePlatformEndpointResult(arn);
        }
    }

    public GetEndpointAttributesResult getEndpointAttributes(GetEndpointAttributesRequest request) {
        checkCredentials();
        synchronized (ENDPOINTS) {
            return new GetEndpointAttributesResult(new HashMap<>(endpoint(request.getEndpointArn())));
        }
    }

    public void setEndpointAttributes(SetEndpointAttributesRequest request) {
        checkCredentials();
        synchronized (ENDPOINTS) {
            Map<String, String> attributes = endpoint(request.getEndpointArn());
            for (Map.Entry<String, String> e : request.getAttributes().entrySet()) {
                attributes.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public SubscribeResult subscribe(SubscribeRequest request) {
        checkCredentials();
        synchronized (ENDPOINTS) {
            if ("application".equals(request.getProtocol())) endpoint(request.getEndpoint());
            for (Subscription s : SUBSCRIPTIONS) {
                if (s.getTopicArn().equals(request.getTopicArn()) && s.getProtocol().equals(request.getProtocol())
                        && s.getEndpoint().equals(request.getEndpoint())) {
                    return new SubscribeResult(s.getSubscriptionArn());
                }
            }
            String arn = request.getTopicArn() + ":" + UUID.randomUUID();
            SUBSCRIPTIONS.add(new Subscription(arn, request.getTopicArn(), request.getProtocol(), request.getEndpoint()));
            return new SubscribeResult(arn);
        }
    }

    public ListSubscriptionsByTopicResult listSubscriptionsByTopic(String topicArn) {
        checkCredentials();
        List<Subscription> found = new ArrayList<>();
        synchronized (ENDPOINTS) {
            // Every matching subscription comes back in one list, with none of the NextToken
            // paging the service uses.
            for (Subscription s : SUBSCRIPTIONS) if (s.getTopicArn().equals(topicArn)) found.add(s);
        }
        return new ListSubscriptionsByTopicResult(found);
    }

    /** The live attributes of an endpoint in this client's region; caller holds the lock. */
    private Map<String, String> endpoint(String arn) {
        Map<String, String> attributes = arn == null ? null : ENDPOINTS.get(arn);
        if (attributes == null || !arn.startsWith("arn:aws:sns:" + region + ":")) {
            throw new NotFoundException("Endpoint does not exist");
        }
        return attributes;
    }

    private void checkCredentials() {
        if (credentials == null) throw new IllegalStateException("Unable to sign the request: no AWS credentials");
    }
}
