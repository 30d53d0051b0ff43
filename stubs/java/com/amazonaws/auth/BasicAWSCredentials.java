// Stand-in for the AWS SDK: credentials given as an access key and a secret key (both required).
package com.amazonaws.auth;

public class BasicAWSCredentials implements AWSCredentials {
    public BasicAWSCredentials(String accessKey, String secretKey) {
        if (accessKey == null) throw new IllegalArgumentException("Access key cannot be null.");
        if (secretKey == null) throw new IllegalArgumentException("Secret key cannot be null.");
    }
}
