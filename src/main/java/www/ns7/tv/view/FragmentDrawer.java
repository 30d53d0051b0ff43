/*
 * Shows the navigation drawer header with the signed-in user's picture and name, and handles taps
 * on its upload row and picture. onCreate publishes the fragment through the static instance field
 * and takes the shared data manager. onCreateView then binds the views and calls refreshProfile,
 * which needs both. The "is_login" preference decides between drawing the stored login info and
 * clearing the header, and the login screen calls refreshProfile through the static instance after
 * a sign-in. A tap on the upload row opens the upload or login screen, and a tap on the picture
 * opens a logout menu.
 */
package www.ns7.tv.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.login.LoginInfo;
import app.ui.BaseActivity;
import app.ui.LogoutMenuListener;
import app.util.AppUtils;
import app.util.FontManager;
import app.util.ImageLoader;
import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

public class FragmentDrawer extends Fragment implements View.OnClickListener {

    public static final String TAG = FragmentDrawer.class.getSimpleName();

    /**
     * Points at the most recently created drawer, so other screens can refresh its header without
     * holding a reference.
     */
    public static FragmentDrawer instance;

    public ImageView profileImage;
    public TextView uploadText;
    public TextView userName;
    public RelativeLayout uploadLayout;

    public AppDataManager dataManager = null;

    /**
     * Reads dataManager.mLoginInfo, so it must run after onCreate. An empty image path shows the
     * default drawable instead of loading one, and a failure while drawing is only logged, which
     * can leave the header partly updated.
     */
    public void refreshProfile() {
        if (PrefsCache.instance.prefs.getBoolean("is_login", false)) {
            try {
                LoginInfo loginInfo = dataManager.mLoginInfo;
                profileImage.setVisibility(View.VISIBLE);
                if (loginInfo.image.isEmpty()) {
                    profileImage.setImageResource(R.drawable.icon_default_profile_image);
                } else {
                    AppCommon.PicassoInfo pInfo = new AppCommon.PicassoInfo(
                            loginInfo.image,
                            profileImage,
                            R.dimen.image_width,
                            R.dimen.card_size,
                            R.drawable.icon_default_profile_image);

                    // Loading goes through the shared image loader with the application context.
                    ImageLoader.instance.load(getActivity().getApplicationContext(), pInfo);
                }

                userName.setText(loginInfo.name);
            } catch (Exception e) {
                Log.e(TAG, " error : ", e);
            }
        } else {
            // When logged out, the picture is cleared and hidden and the name is blanked, so a
            // former user's details do not remain.
            profileImage.setImageBitmap(null);
            profileImage.setVisibility(View.GONE);
            userName.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload:
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    Intent loginIntent = null;
                    // Without a login, the upload row leads to the login screen first; with no
                    // network neither screen opens and only a toast appears.
                    if (PrefsCache.instance.prefs.getBoolean("is_login", false)) {
                        loginIntent = new Intent(getActivity(), ActivityUpload.class);
                    } else {
                        loginIntent = new Intent(getActivity(), LoginActivity.class);
                    }
                    getActivity().startActivity(loginIntent);
                } else {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.profile_image:
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.getMenuInflater().inflate(R.menu.logout_menu, popupMenu.getMenu());
                try {
                    // Force the popup to show menu icons
                    Field field = popupMenu.getClass().getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (Exception e) {
                    popupMenu.show();
                }

                // Menu item taps go to the logout listener, which is given this fragment.
                popupMenu.setOnMenuItemClickListener(new LogoutMenuListener(this));
                popupMenu.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        RelativeLayout lytUpload = (RelativeLayout) rootView.findViewById(R.id.upload);
        uploadText = (TextView) rootView.findViewById(R.id.textupload);
        uploadLayout = (RelativeLayout) rootView.findViewById(R.id.upload);
        profileImage = (ImageView) rootView.findViewById(R.id.profile_image);
        userName = (TextView) rootView.findViewById(R.id.user_name);

        uploadText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        userName.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));

        uploadLayout.setOnClickListener(this);

        profileImage.setOnClickListener(this);

        // Draws the header as soon as the views exist, using the data manager taken in onCreate,
        // which runs before this method.
        refreshProfile();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        MainActivity activity = (MainActivity) getActivity();
        // Takes the shared data manager that refreshProfile reads its login info from.
        dataManager = BaseActivity.getDataManager();
    }

}
