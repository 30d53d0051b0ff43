/*
 * Picasso callback that the news pager adapter uses as a fallback for a cover image. When the
 * first load fails, the same URL is requested again with the single-news cover drawable as both
 * placeholder and error. The image view then shows either the picture or that drawable. A
 * successful first load needs no further work.
 */
package app.ui;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import www.ns7.tv.R;
import www.ns7.tv.view.DetailedNewsActivity.NewsPagerAdapter;

/**
 * Loads url into imageView and passes the single-news cover drawable to both placeholder and error.
 */
public class CoverImageLoader implements Callback {

    public final ImageView imageView;
    public final String url;
    public final NewsPagerAdapter owner;

    public CoverImageLoader(NewsPagerAdapter owner, String url, ImageView imageView) {
        this.owner = owner;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        RequestCreator request = Picasso.with(owner.outerActivity).load(url);
        request.placeholder(R.drawable.single_news_cover_image);
        request.error(R.drawable.single_news_cover_image);
        // With a null callback, a second failure does not reach onError again, so there is only
        // one retry.
        request.into(imageView, null);
    }

    @Override
    public void onSuccess() {}

}
