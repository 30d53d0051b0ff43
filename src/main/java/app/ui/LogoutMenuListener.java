/*
 * Handles the drawer's popup menu. Choosing the logout item logs the user out through the data
 * manager's login info, using the Facebook SDK's application context.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.facebook.FacebookSdk;

import www.ns7.tv.R;
import www.ns7.tv.view.FragmentDrawer;

public class LogoutMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final FragmentDrawer drawer;

    public LogoutMenuListener(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.logout:
                drawer.dataManager.mLoginInfo.logout(FacebookSdk.getApplicationContext());
                break;
            default:
                break;
        }
        // False reports the click as not consumed, for every item including logout.
        return false;
    }
}
