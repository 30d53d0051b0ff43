// Stand-in for the Facebook SDK: the callback a login reports its outcome to.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
