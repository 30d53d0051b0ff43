package app.ui;

import android.widget.ImageView;

import j.c.b.u;
import j.c.b.y;

import www.ns7.tv.R;
import www.ns7.tv.view.DetailedNewsActivity.NewsPagerAdapter;

/**
 * Loads url into imageView and passes the single-news cover drawable to both g and b.
 */
public class CoverImageLoader implements j.c.b.e {

    public final ImageView imageView;
    public final String url;
    public final NewsPagerAdapter owner;

    public CoverImageLoader(NewsPagerAdapter hostClass, String url, ImageView imageView) {
        this.owner = hostClass;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void a() {
        // Uses the adapter's outer activity as context.
        y request = u.i(owner.outerActivity).d(url);
        request.g(R.drawable.single_news_cover_image);
        request.b(R.drawable.single_news_cover_image);
        request.e(imageView, null);
    }

    @Override
    public void b() {}

}
