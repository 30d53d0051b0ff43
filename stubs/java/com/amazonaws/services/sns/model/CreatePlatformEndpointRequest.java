// Stand-in for the AWS SNS client: a request to make a platform endpoint for a device token.
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointRequest {
    private String platformApplicationArn;
    private String token;

    public CreatePlatformEndpointRequest withPlatformApplicationArn(String arn) {
        platformApplicationArn = arn;
        return this;
    }

    public CreatePlatformEndpointRequest withToken(String token) {
        this.token = token;
        return this;
    }

    public String getPlatformApplicationArn() {
        return platformApplicationArn;
    }

    public String getToken() {
        return token;
    }
}
