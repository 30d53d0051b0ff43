package app.login;

import j.d.e.a.b.o_2;
import j.d.e.a.b.x;
import j.d.e.a.b.z;

import www.ns7.tv.view.LoginActivity;

/**
 * a reports a failed login to the screen when a listener is set; b passes the session in result.a
 * to getUserDetails.
 */
public class TwitterSessionCallback extends j.d.e.a.b.c<z> {
    private final TwitterLoginHandler handler;

    public TwitterSessionCallback(TwitterLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a(x e) {
        if (handler.listener != null)
            ((LoginActivity) handler.listener).handleLogin(false, null);
        e.printStackTrace();


    }

    @Override
    public void b(o_2<z> result) {
        handler.getUserDetails(result.a);

    }
}
