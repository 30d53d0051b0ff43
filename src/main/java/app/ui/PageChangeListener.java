/*
 * Reacts to ViewPager page changes in MainActivity. On selection it logs the page title and type,
 * maps the position to a NewsType by ordinal, and lets the matching fragment apply any refresh it
 * put off while hidden. Scrolling with any page other than the first leftmost stops the
 * recent-news adapter's pager auto-scroll.
 */
package app.ui;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import app.news.adapter.NewsListAdapter;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.MainActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener
{
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        AppDataManager.getInstance().logEvent("News", (String) activity.viewPager.getAdapter().getPageTitle(position), "", "MainActivity");

        // Relies on the pager's page order matching NewsType's order; a position past the enum's
        // length would throw.
        AppCommon.NewsType newsType = AppCommon.NewsType.values()[position];
        Log.e(MainActivity.TAG, " newsType : " + newsType + ",  pos " +position);

        AppDataManager.getInstance().logPageName(newsType.toString());
        NewsFragment newsFragment = null;

        switch (newsType){
            case RecentNews:
                newsFragment = activity.recentNewsFragment;
                break;
            case IndiaNews:
                newsFragment = activity.indiaNewsFragment;
                break;
            case PopularNews:
                newsFragment = activity.popularNewsFragment;
                break;
            case WorldNews:
                newsFragment = activity.worldNewsFragment;
                break;
            case TamiNaduNews:
                newsFragment = activity.tamilNaduNewsFragment;
                break;
            case EntertainmentNews:
                newsFragment = activity.entertainmentNewsFragment;
                break;
            case SportsNews:
                newsFragment = activity.sportsNewsFragment;
                break;
            case BusinessNews:
                newsFragment = activity.businessNewsFragment;
                break;
            case TechnologyNews:
                newsFragment = activity.technologyNewsFragment;
                break;
            // Types with no fragment field here skip refreshIfPending.
            default:
                return;
        }

            newsFragment.refreshIfPending();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Scroll events with the first page as leftmost leave the auto-scroll running.
        if( position != 0 ) {

            if(activity.recentNewsFragment.adapter != null) {
                if (((NewsListAdapter) activity.recentNewsFragment.adapter).newsPagerAdapter != null) {
                    ((NewsListAdapter) activity.recentNewsFragment.adapter).newsPagerAdapter.stopAutoScroll();
                }
            }
        }
    }
}
