package app.login;

import android.content.Context;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gms.plus.Plus;

import java.io.Serializable;

import app.util.PrefsCache;

import www.ns7.tv.view.FragmentDrawer;
import www.ns7.tv.view.MainActivity;

/**
 * The LoginInfo class contains information for the Login User
 * Instance of this is send as a success callback in  {@link LoginScreen}
 * Use logout method to logout with this instance
 */
public class LoginInfo implements Serializable {

    /**
     * unique id
     */
    public String id;
    /**
     * user  name. (first name + last name)
     */
    public String name;
    /**
     * user Email
     */
    public String email;
    /**
     * User Image uri  in  String
     */
    public String image;
    /**
     * The loginType needed for action
     * @see LoginType
     */
    public LoginType loginType;
    /**
     * Set when a MainActivity is showing. logout then casts it to MainActivity to restore the
     * settings menu item.
     */
    public MainScreen activity;

    /**
     * LoginInfo class has information about the user
     * @param type of the user login type
     * @param id unique id
     * @param name user Full name
     * @param email user e-mail
     * @param image User Image in String uri
     */
    public LoginInfo(LoginType type, String id, String name, String email, String image) {
        loginType = type;
        this.id = id;
        this.name = name;
        this.email = email;
        this.image = image;
    }

    /**
     * Call this to logout user
     * logout the current user from the {@link LoginType loginType} selected.
     */
    public void logout(Context context) {
        switch (loginType) {
            case Facebook:
                FacebookLoginHandler.instance.logOut();
                break;
            case Google:
                GoogleLoginHandler google = GoogleLoginHandler.getInstance();
                // Google sign-out runs only on a connected client built by buildClient. It
                // disconnects and then reconnects so the client is ready for the next sign-in.
                if (google.client.isConnected()) {
                   Plus.AccountApi.clearDefaultAccount(google.client);
                    google.client.disconnect();
                    google.client.connect();
                }

                break;
            case Twitter:
                // Recreates the shared Twitter handler if it was cleared.
                if (TwitterLoginHandler.getInstance() == null)
                    TwitterLoginHandler.instance = new TwitterLoginHandler();
                TwitterLoginHandler.getInstance()
                        .logout(FacebookSdk.getApplicationContext());
                break;
        }

        // commit writes synchronously, so the flag is saved before the steps below run.
        PrefsCache.getInstance().prefs.edit().putBoolean("is_login", false).commit();
        FragmentDrawer.instance.refreshProfile();

        if (activity != null) {
            ((MainActivity) activity).addSettingsMenuItem();

        }

        Toast.makeText(context, "Logged out successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", image='" + image + '\'' +
                ", loginType=" + loginType +
                '}';

    }

    /**
     * An enumeration of objects representing a set of login information.
     * These type of the user is send in the success callback.
     */
    public enum LoginType {
        /**
         * Facebook login integration
         */
        Facebook,
        /**
         * Twitter login integration
         */
        Twitter,
        /**
         * Google Plus login integration
         */
        Google
    }


    public interface LoginScreen {

    }


    public interface MainScreen {

    }

}
