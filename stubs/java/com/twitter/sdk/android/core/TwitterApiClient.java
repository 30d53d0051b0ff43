// Stand-in for Twitter Kit: the API client of a session; its account service answers from the session's account on the main thread.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;
import java.lang.reflect.Proxy;

import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return (includeEntities, skipStatus) -> answer(session == null ? null : session.user);
    }

    /** A retrofit Call whose enqueue answers with the given user, or fails when there is none. */
    @SuppressWarnings("unchecked")
    private static Call<User> answer(User user) {
        return (Call<User>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("enqueue")) return null; // the app only enqueues
                    retrofit2.Callback<User> cb = (retrofit2.Callback<User>) args[0];
                    Call<User> self = (Call<User>) proxy;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (user == null) cb.onFailure(self, new IOException("No session to verify"));
                        else cb.onResponse(self, Response.success(user));
                    });
                    return null;
                });
    }
}
