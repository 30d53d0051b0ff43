package app.util;

import android.content.Context;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import www.ns7.tv.model.AppCommon;

public class ImageLoader {

    public Context context;
    public AppCommon.PicassoInfo picassoInfo;
    public static ImageLoader instance = new ImageLoader();

    /**
     * Overwrites the shared fields on every call. getPath must not be null. Only the branch
     * without a network or with an empty path passes the placeholder to error and NetworkPolicy.OFFLINE to networkPolicy.
     */
    public void load(Context context, AppCommon.PicassoInfo picassoInfo) {
        this.context = context;
        this.picassoInfo = picassoInfo;
        RequestCreator imageRequest;
        if (AppUtils.isNetworkAvailable(context) && !this.picassoInfo.getPath().isEmpty() ) {
           imageRequest = Picasso.with(this.context).load(this.picassoInfo.getPath());
           imageRequest.placeholder(this.picassoInfo.getPlaceHolder());
        }else {
            imageRequest = Picasso.with(this.context).load(this.picassoInfo.getPath());
            imageRequest.placeholder(this.picassoInfo.getPlaceHolder());
            imageRequest.error(this.picassoInfo.getPlaceHolder());
            imageRequest.networkPolicy(NetworkPolicy.OFFLINE);
        }
        imageRequest.into(this.picassoInfo.getIvHolder(), null);
    }
}
