/*
 * Retrofit callback for a cover image download. On a successful response it writes the body to
 * Brightcast/brightcast_cover_<newsId>.png in external storage, unless that file already exists.
 * It then reports through the downloader's listener, cast to CoverListener. The listener gets true
 * with the path after a new file is saved, and false with the path when an existing file is
 * reused. It gets false with null on an HTTP error, a thrown exception or a network failure.
 */
package app.util;

import android.util.Log;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.ns7.tv.view.DetailedNewsActivity.CoverListener;

public class CoverCallback implements Callback<ResponseBody>{

    public final ImageDownloader downloader;

    public CoverCallback(ImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if(response.isSuccessful()) {

                File file = new File(ImageDownloader.getStorageDir(downloader, "Brightcast"), "brightcast_cover_" + downloader.news.getNewsId() + ".png");
                // An existing file is reused, so the body is closed unread to release the
                // connection.
                if(!file.exists()) {
                    ImageDownloader.saveResponse(downloader, response.body(), file);
                    if(downloader.listener != null)
                        ((CoverListener) downloader.listener).onCoverDownloaded(true, file.getAbsolutePath());
                } else { // file already exists
                    response.body().close();
                    if(downloader.listener != null)
                        ((CoverListener) downloader.listener).onCoverDownloaded(false, file.getAbsolutePath());
                }
            } else {
                if(downloader.listener != null)
                    ((CoverListener) downloader.listener).onCoverDownloaded(false, null);
            }

        } catch (Exception e) {
            // Exceptions from the storage or stream steps are logged and reported as a failure
            // with no path.
            Log.e("CoverCallback", " error : ",e);
            if(downloader.listener != null)
                ((CoverListener) downloader.listener).onCoverDownloaded(false, null);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure has no file either.
        if(downloader.listener != null)
            ((CoverListener) downloader.listener).onCoverDownloaded(false, null);
    }

}
