/*
 * Holds the state of one image download for a news item: the Retrofit call, a cancel flag and a
 * listener. Static helpers let the response callbacks pick an external-storage folder and stream a
 * response body into a file. Setting cancelled stops a running save between chunks.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.network.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Call;

import www.ns7.tv.model.AppCommon;
import www.ns7.tv.retrofit.RestApi;

public class ImageDownloader {

    public AppCommon.News7tamil news;
    public Call<ResponseBody> call;
    public boolean cancelled = false;
    public DownloadListener listener;
    /**
     * Taken from the shared ApiClient when the downloader is built.
     */
    public RestApi restApi = ApiClient.getInstance().getApi();

    /**
     * Marker type that callbacks cast to the listener they expect, such as CoverListener.
     */
    public interface DownloadListener {}

    public ImageDownloader(AppCommon.News7tamil news, DownloadListener listener) {
        this.news = news;
        this.listener = listener;
    }

    /**
     * Returns the folder under external storage, creating only that last folder when it is absent.
     */
    public static File getStorageDir(ImageDownloader downloader, String folder) {
        File rootDir = Environment.getExternalStorageDirectory();
        File outDir = new File(rootDir.getPath() + "/" + folder);
        if (!outDir.exists()) {
            outDir.mkdir();
        }
        return outDir;
    }

    /**
     * Copies the body into the file in 4096-byte chunks until the stream ends or cancelled is set.
     */
    public static boolean saveResponse(ImageDownloader downloader, ResponseBody body, File file) {
        try {
            InputStream is = null;
            OutputStream os = null;
            try {
                byte[] fileReader = new byte[4096];
                is = body.byteStream();
                os = new FileOutputStream(file);
                // If cancelled turns true, the loop stops early, and the partial file is flushed
                // and true is still returned.
                while(!downloader.cancelled) {
                    int read = is.read(fileReader);
                    if(read == -1) {
                        break;
                    }
                    os.write(fileReader, 0, read);
                }
                os.flush();
                return true;
            } catch (IOException e) {
                // Read or write errors give false; errors from closing in finally reach the outer
                // catch and also give false.
                return false;
            } finally {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

}
