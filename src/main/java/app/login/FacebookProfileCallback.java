/*
 * Turns the Graph API "me" reply into a Facebook LoginInfo with an empty email and reports success
 * to the owning handler's listener.
 */
package app.login;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import www.ns7.tv.view.LoginActivity;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    private final FacebookLoginHandler owner;

    FacebookProfileCallback(FacebookLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        Log.e("Facebook Login","onCompleted");
        try {
            String name = jsonObject.getString("name");
            String id = jsonObject.getString("id");
            // The large picture URL sits two objects deep, under picture then data.
            String imageUrl = jsonObject.getJSONObject("picture").
                    getJSONObject("data").getString("url");

          LoginInfo loginInfo = new LoginInfo(LoginInfo.LoginType.Facebook, id , name,"", imageUrl);
          if (owner.listener == null) return;
          ((LoginActivity) owner.listener).handleLogin(true, loginInfo);


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(FacebookLoginHandler.TAG, " error : ", e);
        }
    }
}
