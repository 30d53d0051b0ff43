/*
 * Shows the privacy policy screen: heading, body and toolbar title in Montserrat Regular, with the
 * title taken from a string resource. The body text is never set here, so it is whatever the
 * layout holds. The live TV icon is hidden, and the back arrow is the only click handled. Each
 * resume logs the page name and an event.
 */
package www.ns7.tv.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.BaseActivity;
import app.util.FontManager;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

public class ActivityPrivacyPolicy extends BaseActivity implements View.OnClickListener{

    public TextView titleText;
    public ImageView backButton;
    public ImageView liveTvButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        final TextView aboutText;
        TextView headingText;

        aboutText = findViewById(R.id.tvAboutUs);
        headingText = findViewById(R.id.tvHeading);

        titleText = findViewById(R.id.toolbar_title2);
        backButton = findViewById(R.id.arrow);
        liveTvButton = (ImageView) findViewById(R.id.liveTv);

        aboutText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        headingText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        titleText.setTypeface(FontManager.instance.getTypeface(AppCommon.FontType.MontserratRegular));
        titleText.setText(getString(R.string.title_privacy_policy));
        backButton.setOnClickListener(this);
        // The live TV icon is hidden and gets no listener, so the back arrow is the only active
        // control.
        liveTvButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDataManager.getInstance().logPageName("PrivacyPolicyScreen");
        AppDataManager.getInstance().logEvent("PrivacyPolicy", "", "", "ActivityPrivacyPolicy");
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Only the arrow id is handled; any other click does nothing.
        switch (id) {
            case R.id.arrow:
                onBackPressed();
                break;
        }
    }
}
