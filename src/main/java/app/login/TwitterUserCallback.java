package app.login;

import android.util.Log;

import j.d.e.a.b.c0.p;
import j.d.e.a.b.o_2;
import j.d.e.a.b.x;

import www.ns7.tv.view.LoginActivity;

/**
 * Builds a Twitter LoginInfo from the profile fields and hands it to the login screen; a reports a
 * failure instead.
 */
class TwitterUserCallback extends j.d.e.a.b.c<p> {
    private final TwitterLoginHandler handler;

    public TwitterUserCallback(TwitterLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void b(o_2<p> result) {
        String name = result.a.c;
        String email = result.a.a;
        String id = result.a.b;
        String imageUrl = result.a.d;
        LoginInfo loginInfo = new LoginInfo(
                LoginInfo.LoginType.Twitter, id, name, email, imageUrl);
        // toString includes id, name and email, so this log line carries the user's details.
        Log.e(TwitterLoginHandler.TAG, loginInfo.toString());
        if (handler.listener == null)
            return;
        ((LoginActivity) handler.listener).handleLogin(true, loginInfo);

    }



    @Override
    public void a(x e) {
        e.printStackTrace();
        if (handler.listener == null)
            return;
        ((LoginActivity) handler.listener).handleLogin(false, null);

    }
}
