package app.util;

import android.content.Context;

import j.c.b.r;
import j.c.b.u;
import j.c.b.y;

import www.ns7.tv.model.AppCommon;

public class ImageLoader {

    public Context context;
    public AppCommon.PicassoInfo picassoInfo;
    public static ImageLoader instance = new ImageLoader();

    /**
     * Overwrites the shared fields on every call. getPath must not be null. Only the branch
     * without a network or with an empty path passes the placeholder to b and r.OFFLINE to f.
     */
    public void load(Context context, AppCommon.PicassoInfo picassoInfo) {
        this.context = context;
        this.picassoInfo = picassoInfo;
        y imageRequest;
        if (AppUtils.isNetworkAvailable(context) && !this.picassoInfo.getPath().isEmpty() ) {
           imageRequest = u.i(this.context).d(this.picassoInfo.getPath());
           imageRequest.g(this.picassoInfo.getPlaceHolder());
        }else {
            imageRequest = u.i(this.context).d(this.picassoInfo.getPath());
            imageRequest.g(this.picassoInfo.getPlaceHolder());
            imageRequest.b(this.picassoInfo.getPlaceHolder());
            imageRequest.f(r.OFFLINE);
        }
        imageRequest.e(this.picassoInfo.getIvHolder(), null);
    }
}
