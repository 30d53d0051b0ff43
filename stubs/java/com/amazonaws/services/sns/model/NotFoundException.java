// Stand-in for the AWS SNS client: SNS's NotFound error.
package com.amazonaws.services.sns.model;

import com.amazonaws.AmazonServiceException;

public class NotFoundException extends AmazonServiceException {
    public NotFoundException(String message) {
        super(message, "NotFound", 404);
    }
}
