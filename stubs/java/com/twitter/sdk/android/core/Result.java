// Stand-in for Twitter Kit: a successful outcome, with its data and the HTTP response if there was one.
package com.twitter.sdk.android.core;

import retrofit2.Response;

public class Result<T> {
    public final T data;
    public final Response<?> response;

    public Result(T data, Response<?> response) {
        this.data = data;
        this.response = response;
    }
}
