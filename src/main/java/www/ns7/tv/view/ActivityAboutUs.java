/*
 * Shows the about-us screen: a toolbar with a back button handled by AboutUsClickListener, heading
 * and body text in Montserrat Regular, and a live TV icon. A tap on the icon first checks the
 * network. Without a network it shows a short toast. On Android KitKat or older it passes a
 * streaming web page to AppUtils.openInChrome. On newer releases it goes through openLiveTvScreen.
 * Each time the screen resumes, it logs the page name and an event.
 */
package www.ns7.tv.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ui.AboutUsClickListener;
import app.ui.BaseActivity;
import app.util.AppUtils;
import app.util.FontManager;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

public class ActivityAboutUs extends BaseActivity {
    public ImageView liveTvButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolBar = findViewById(R.id.toolbar);
        ImageButton backButton = toolBar.findViewById(R.id.arrow);
        TextView titleText = toolBar.findViewById(R.id.toolbar_title2);
        titleText.setText(R.string.title_about_us);
        titleText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        backButton.setOnClickListener(new AboutUsClickListener(this));

        setSupportActionBar(toolBar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is switched off, so the only title shown is the
        // toolbar_title2 text set above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final TextView aboutText;
        TextView headingText;


        aboutText = findViewById(R.id.tvAboutUs);
        headingText = findViewById(R.id.tvHeading);
        liveTvButton = (ImageView) findViewById(R.id.liveTv);

        headingText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        aboutText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        aboutText.setText(R.string.about_us);


        liveTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isNetworkAvailable(ActivityAboutUs.this)) {
                    // Devices up to KitKat get the web page instead of the in-app live TV screen;
                    // every later release takes the else branch.
                    if ((Build.VERSION.SDK_INT <=
                            Build.VERSION_CODES.KITKAT)) {
                        AppUtils.openInChrome(ActivityAboutUs.this, "http://newschannel.example/video-streaming.html");
                    } else {
                        openLiveTvScreen(ActivityAboutUs.this);
                    }
                } else {
                    Toast.makeText(ActivityAboutUs.this,
                            "No Internet ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // Logging sits in onResume rather than onCreate, so coming back from live TV or any other
        // screen logs the visit again.
        AppDataManager.getInstance().logPageName("AboutUs");
        AppDataManager.getInstance().logEvent("AboutUs", "", "" , "ActivityAboutUs");
    }

    /**
     * Static, so it takes the activity as an argument; it logs the "LiveTvScreen" page name before
     * AppUtils.openLiveTv opens it.
     */
    public static void openLiveTvScreen(ActivityAboutUs activity) {
        AppDataManager.getInstance().logPageName("LiveTvScreen");
        AppUtils.openLiveTv(activity);
    }
}
