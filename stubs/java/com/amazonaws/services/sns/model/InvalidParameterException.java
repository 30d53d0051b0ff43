// Stand-in for the AWS SNS client: SNS's InvalidParameter error.
package com.amazonaws.services.sns.model;

import com.amazonaws.AmazonServiceException;

public class InvalidParameterException extends AmazonServiceException {
    public InvalidParameterException(String message) {
        super(message, "InvalidParameter", 400);
    }
}
