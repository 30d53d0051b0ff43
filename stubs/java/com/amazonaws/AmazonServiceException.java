// Stand-in for the AWS SDK: an error answered by an AWS service, with the service's own error message.
package com.amazonaws;

public class AmazonServiceException extends RuntimeException {
    private final String errorMessage;

    public AmazonServiceException(String errorMessage, String errorCode, int statusCode) {
        super(errorMessage + " (Service: AmazonSNS; Status Code: " + statusCode + "; Error Code: " + errorCode + ")");
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
