// Stand-in for the AWS SDK: an access key and secret key; the in-memory SNS stand-in checks neither.
package com.amazonaws.auth;

public interface AWSCredentials {
}
