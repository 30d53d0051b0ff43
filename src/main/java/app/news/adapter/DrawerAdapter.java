/*
 * Builds the app's navigation drawer as a two-level expandable list and handles taps on it. The
 * constructor fills a fixed list of seven menu groups, three of which get child lists from the
 * builder methods. The list view reads groups and children through the adapter overrides, and the
 * adapter acts as its own group and child click listener. Clicks are dispatched only by group and
 * child index, so reordering the built lists changes what each tap does. Switch rows read and
 * write boolean entries in the shared preferences cache, and several actions cast the activity or
 * the callback to MainActivity.
 */
package app.news.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.listener.LoginListener;
import app.ui.DismissClickListener;
import app.util.AppUtils;
import app.util.FontManager;
import app.util.PrefsCache;
import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.ActivityAboutUs;
import www.ns7.tv.view.ActivityFavorite;
import www.ns7.tv.view.ActivityPrivacyPolicy;
import www.ns7.tv.view.LoginActivity;
import www.ns7.tv.view.MainActivity;
import www.ns7.tv.view.VideoNewsActivity;

public class DrawerAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    /**
     * Group order is fixed: the click handlers use indices 0 to 6 (Live Tv, News, Thirukural,
     * Favourites, Social Sites, Settings, Privacy Policy), and a group with null children counts
     * as having zero children.
     */
    public ArrayList<MenuGroup> groups = new ArrayList<>();
    public Activity activity;
    /**
     * Not set by the constructor, so it stays null until assigned; while it is null, news
     * categories, Thirukural and notifyMainActivity do nothing. Any value assigned is cast to
     * MainActivity, so it must be a MainActivity instance.
     */
    public LoginListener mainCallback;
    /**
     * Both listener fields refer to the adapter itself once the constructor runs, so callers can
     * register the adapter's own click handling through them.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener;
    public ExpandableListView.OnChildClickListener childClickListener;
    public AppDataManager dataManager = null;


    public DrawerAdapter(Activity mContext, AppDataManager dataManager) {
        activity = mContext;
        this.dataManager = dataManager;
        groupClickListener = this;
        childClickListener = this;
        // The field initializer has just created an empty list, so this block runs for every new
        // adapter.
        if (groups.isEmpty()) {

            groups.add(new MenuGroup("Live Tv",R.drawable.livetv,null));

            // News sits at group index 1, and its child order must match the switch cases in
            // onChildClick.
            groups.add(new MenuGroup("News",R.drawable.news,buildNewsCategoryItems()));

            groups.add(new MenuGroup("Thirukural",R.drawable.tiru,null));

            groups.add(new MenuGroup("Favourites",R.drawable.favourites,null));

            // Social Sites is group index 4 and Settings is index 5. The settings children are
            // built once here, so the login title reflects the login state at construction time.
            groups.add(new MenuGroup("Social Sites",R.drawable.socialsites,buildSocialItems()));

            groups.add(new MenuGroup("Settings",R.drawable.settings,buildSettingsItems()));

            groups.add(new MenuGroup("Privacy Policy",R.drawable.privacy,null));
        }
    }
    /**
     * One child row; showSwitch decides whether getChildView shows a toggle, and iconRes is 0 for
     * the settings entries.
     */
    public class MenuItem
    {
        public  MenuItem(String title,int iconRes,boolean showSwitch)
        {
            this.title=title;
            this.iconRes=iconRes;
            this.showSwitch=showSwitch;
        }
        public String title;
        public int iconRes;
        public boolean showSwitch;
    }
    /**
     * One top-level drawer entry; null children means the group acts on tap instead of expanding.
     */
    public class MenuGroup
    {
        public MenuGroup(String title,int iconRes,ArrayList<MenuItem> children)
        {
            this.title=title;
            this.iconRes=iconRes;
            this.children=children;
        }
        public String title;
        public int iconRes;
        public ArrayList<MenuItem> children;
    }
    /**
     * Called at the end of onGroupClick only for groups 0, 2 and 3; other groups return before
     * reaching it.
     */
    public final void notifyMainActivity() {
        if (mainCallback != null) {
            ((MainActivity) mainCallback).onDrawerItemSelected();
        }
    }


    /**
     * Position 0 takes its title from a string resource. Position 2 (Videos) starts an activity in
     * onChildClick, and every other position maps to a news type.
     */
    private ArrayList<MenuItem> buildNewsCategoryItems(){
        ArrayList<MenuItem> children=new ArrayList<>();
        String mEditorName = activity.getString(R.string.tittle_editor);
        children.add(new MenuItem( mEditorName,R.drawable.recentnews,false ));
        children.add(new MenuItem( "Popular",R.drawable.popnews,false ));
        children.add(new MenuItem( "Videos",R.drawable.videos,false ));
        children.add(new MenuItem( "World",R.drawable.world,false ));
        children.add(new MenuItem( "India",R.drawable.india,false ));
        children.add(new MenuItem( "TamilNadu",R.drawable.tamilnadu,false ));
        children.add(new MenuItem( "Entertainment",R.drawable.entertainment,false ));
        children.add(new MenuItem( "Sports",R.drawable.sports,false ));
        children.add(new MenuItem( "Technology",R.drawable.technology,false ));
        children.add(new MenuItem( "Business",R.drawable.business,false ));
        return children;
    }

    private ArrayList<MenuItem> buildSocialItems(){
        ArrayList<MenuItem> children=new ArrayList<>();
        children.add(new MenuItem("Facebook",R.drawable.icon_facebook,false));
        children.add(new MenuItem("Twitter",R.drawable.icon_twitter,false));
        return children;
    }
    /**
     * The first three entries show switches and are matched by exact title in getChildView, so
     * renaming them breaks the preference binding. Positions 3 to 7 map to actions in
     * onChildClick.
     */
    public final ArrayList<MenuItem> buildSettingsItems(){
        ArrayList<MenuItem> children=new ArrayList<>();
        children.add(new MenuItem("Notification",0,true));
        children.add(new MenuItem("Notification Sound",0,true));
        children.add(new MenuItem("Sleep Mode",0,true));
        children.add(new MenuItem("Rate the app",0,false));
        children.add(new MenuItem("Share app",0,false));
        children.add(new MenuItem("Feedback",0,false));
        children.add(new MenuItem("About us",0,false));
        // Defaults to false when the key is missing, giving "Login"; either title sits at index 7,
        // which onChildClick handles the same way.
        boolean isLogin = PrefsCache.instance.prefs.getBoolean("is_login", false);
        String loginTitle = isLogin? "Log Out": "Login";
        children.add(new MenuItem(loginTitle,0,false));

        return children;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        final MenuItem child = (MenuItem) getChild(groupPosition, childPosition);


        View row = convertView;

        // Inflation happens only when no recycled row is offered, so the left padding is applied
        // once and recycled rows keep it. Inflating with a null parent means the root layout
        // params in the XML are not applied.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.custom_expandable_list_item, null);
            row.setPadding(20, 0, 0, 0);
        }

        TextView lblListChild = (TextView) row.findViewById(R.id.lblListItem);
        ImageView iconChild = (ImageView) row.findViewById(R.id.ic_txt1);
        final Switch switcher = (Switch) row.findViewById(R.id.mySwitch);
        // A new listener is attached on every bind, replacing the one from the row's earlier item.
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item comes from the switch tag, which is set only for rows that show the
                // switch; hidden switches take no clicks.
                String switchType=((MenuItem)(switcher.getTag())).title;
                // A Switch toggles before its click listener runs, so this is the new state chosen
                // by the user.
                boolean isChecked = switcher.isChecked();
                if (switchType.equals("Notification")) {
                    // commit writes synchronously, so the value is stored before the handler
                    // returns.
                    PrefsCache.instance.prefs.edit()
                            .putBoolean("notification_enabled", isChecked)
                            .commit();
                }  else if (switchType.equals("Notification Sound")) {
                    PrefsCache.instance.prefs.edit()
                            .putBoolean("notification_sound", isChecked)
                            .commit();
                } else if (switchType.equals("Sleep Mode")) {
                    // The snackbar appears only when sleep mode is turned on. Any open snackbar is
                    // dismissed and cleared first, so only one is shown. This branch needs the
                    // adapter's activity to be a MainActivity.
                    if (isChecked) {
                        MainActivity activity = ((MainActivity) DrawerAdapter.this.activity);
                        if (activity.snackbar != null) {
                            activity.snackbar.dismiss();
                            activity.snackbar = null;
                        }
                        activity.snackbar = Snackbar
                                .make(activity.mainHolder, "Notification disabled between 9pm to 6am.", Snackbar.LENGTH_LONG)
                                .setAction("Ok", new DismissClickListener(activity));
                        activity.snackbar.show();
                    }
                    // The preference is stored whether sleep mode is turned on or off.
                    PrefsCache.instance.prefs.edit()
                            .putBoolean("notification_sleep_mode", isChecked)
                            .commit();
                }
            }
        });
        lblListChild.setText(child.title);
        iconChild.setImageResource(child.iconRes);
        // The switch is made non-focusable so the row itself still receives list item clicks.
        switcher.setFocusable(false);
        if (child.showSwitch) {
            switcher.setVisibility(View.VISIBLE);
            switcher.setTag(child);
        } else {
            // INVISIBLE keeps the switch's space, so titles stay aligned between rows with and
            // without a switch.
            switcher.setVisibility(View.INVISIBLE);
        }
        // The checked state is restored from preferences on each bind, because a recycled row may
        // still carry another item's state; rows without a switch keep a stale state, but it stays
        // hidden.
        String switchType=child.title;
        if (switchType.equals("Notification")) {
            switcher.setChecked(PrefsCache.instance.prefs.getBoolean("notification_enabled", false));
        } else if (switchType.equals("Notification Sound")) {
            switcher.setChecked(PrefsCache.instance.prefs.getBoolean("notification_sound", false));
        } else if (switchType.equals("Sleep Mode")) {
            switcher.setChecked(PrefsCache.instance.prefs.getBoolean("notification_sleep_mode", false));
        }
        return row;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups built with null children report 0, which also hides their arrow in getGroupView.
        return groups.get(groupPosition).children == null? 0: groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final MenuGroup group = (MenuGroup) getGroup(groupPosition);


        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.custom_expandable_list_group, null);
        }
        ImageView imageView = (ImageView) row.findViewById(R.id.plus_txt);
        // For example, Live Tv has no children, so its arrow is hidden, while News (10 children)
        // shows an up or down arrow depending on isExpanded.
        imageView.setVisibility(getChildrenCount(groupPosition) == 0 ? View.INVISIBLE : View.VISIBLE);
        imageView.setImageResource(isExpanded ? R.drawable.uparrow : R.drawable.downarrow);

        TextView lblListHeader = (TextView) row.findViewById(R.id.lblListHeader);
        lblListHeader.setText(group.title);
        // The typeface is set on every bind, so recycled header rows always get it.
        lblListHeader.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratBold));

        ImageView iconChild = (ImageView) row.findViewById(R.id.ic_txt);
        iconChild.setImageResource(group.iconRes);

        return row;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                int childPosition, long id) {
        // The group and child indices are packed and converted to a flat index, which accounts for
        // expanded groups above the tapped row. setItemChecked then marks that row in the list's
        // choice mode.
        long listPostion = ExpandableListView.getPackedPositionForChild(
                groupPosition, childPosition);
        int itemIndex = parent.getFlatListPosition(listPostion);
        parent.setItemChecked(itemIndex, true);
        AppCommon.NewsType type;
        Intent intent;
        // Child positions follow buildNewsCategoryItems; for example, child 7 (Sports) maps to
        // SportsNews, and child 0 (the editor entry) maps to RecentNews.
        if (groupPosition == 1) {
            switch (childPosition) {
                case 0:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.RecentNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
                case 1:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.PopularNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
                case 2:
                    // Videos opens its own activity directly, so it works even when mainCallback
                    // is null.
                    intent = new Intent(activity, VideoNewsActivity.class);
                    activity.startActivity(intent);
                    break;
                case 3:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.WorldNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
                case 4:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.IndiaNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
                case 5:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.TamiNaduNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
                case 6:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.EntertainmentNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
                case 7:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.SportsNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
                case 8:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.TechnologyNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
                case 9:
                    if (mainCallback != null) {
                        type = AppCommon.NewsType.BusinessNews;
                        ((MainActivity) mainCallback).showNews(type);
                    }
                    break;
            }
        } else if (groupPosition == 4) {
            // Social Sites group. The default branch returns before the shared tail, which lets
            // action and browserIntent be definitely assigned below.
            Intent browserIntent;
            String action;
            switch (childPosition) {
                case 0:
                    action = " FaceBook";
                    browserIntent = AppUtils.getFacebookIntent(activity);
                    // The page name goes through the injected dataManager, while the event below
                    // goes through the AppDataManager singleton.
                    dataManager.logPageName("News7TamilFbScreen");
                    break;
                case 1:
                    action = " Twitter";
                    browserIntent = AppUtils.getTwitterIntent(activity);
                    dataManager.logPageName("News7TamilTwitterScreen");
                    break;
                default:
                    return false;
            }
            AppDataManager.getInstance().logEvent("Social Sites", action, "", "Browser");
            activity.startActivity(browserIntent);
        } else if (groupPosition == 5) {
            // Positions 0 to 2 are the switch rows, and their taps fall through here with no
            // action.
            if(childPosition == 3) { //rate the app
                AppUtils.showRateDialog(activity);
            } else if (childPosition == 4) { //share app
                AppUtils.shareApp(activity);
            } else if (childPosition == 5) { //feedback
                AppUtils.sendFeedbackEmail(activity);
            } else if (childPosition == 6) { //about us
                intent = new Intent(activity, ActivityAboutUs.class);
                activity.startActivity(intent);
            } else if (childPosition == 7) { //login / log out
                // Login and Log Out both open LoginActivity; without a network only a short toast
                // appears.
                if (!AppUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "No Internet " , Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }

            // Every path in this handler returns false, reporting the child click as not consumed.
            return false;
        }
        return false;
    }



    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
                                long id) {
        // This uses the same packed-to-flat conversion as onChildClick, here for the group row.
        long listPostion = ExpandableListView.getPackedPositionForGroup(groupPosition);
        int itemIndex = parent.getFlatListPosition(listPostion);
        parent.setItemChecked(itemIndex, true);
        if (groupPosition == 0) {
            // The page name is logged before the network check, so it is recorded even when
            // offline.
            dataManager.logPageName("LiveTvScreen");
            if (AppUtils.isNetworkAvailable(activity)) {
                AppUtils.openLiveTv(activity);
            } else {
                Toast.makeText(activity, "No Internet ", Toast.LENGTH_SHORT).show();
            }
        } else if (groupPosition == 2) {
            AppDataManager.getInstance().logEvent("Thirukural", "", "", "MainActivity");
            // Opens Thirukural at index 0 only when a callback is set; the event is logged either
            // way.
            if (mainCallback != null) {
                ((MainActivity) mainCallback).showThirukural(0);
            }

        } else if (groupPosition == 3) {
            Intent intent = new Intent(activity, ActivityFavorite.class);
            activity.startActivity(intent);
        } else if (groupPosition == 6) {
            // Privacy Policy returns early, so notifyMainActivity is not called for it.
            Intent intent = new Intent(activity, ActivityPrivacyPolicy.class);
            activity.startActivity(intent);
            return false;
        } else {
            // Groups 1, 4 and 5, which have children, land here. Returning false lets the list
            // expand or collapse them as usual.
            return false;
        }
        // Reached only for groups 0, 2 and 3, after their action has run.
        notifyMainActivity();
        return false;
    }


}
