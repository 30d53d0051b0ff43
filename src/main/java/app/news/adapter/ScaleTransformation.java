package app.news.adapter;

import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.Transformation;

// Scales the bitmap to the thumbnail's width, keeping its aspect ratio
public class ScaleTransformation implements Transformation
{

    public final GalleryAdapter.GalleryHolder holder;

    public ScaleTransformation(GalleryAdapter adapter, GalleryAdapter.GalleryHolder galleryHolder)
    {
        this.holder = galleryHolder;
    }

    @Override
    public Bitmap transform(Bitmap bitmap)
    {
        // Kept as it is when scaling fails: Picasso stops with an error on a null result.
        Bitmap resizedBitmap = bitmap;
        try
        {
            // A thumbnail not laid out yet has width 0, and createScaledBitmap throws.
            int desiredWidth = holder.thumbnail.getWidth();
            int desiredHeight;
            double imageScale = bitmap.getHeight() / (double) bitmap.getWidth();
            // Example: an 800x600 bitmap with a 400 px thumbnail gives scale 0.75 and height 300.
            desiredHeight = (int) (desiredWidth * imageScale);
            resizedBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);
            // createScaledBitmap may return the source unchanged, and that one must not be
            // recycled.
            if (resizedBitmap != bitmap)
                bitmap.recycle();
        }
        catch (Exception ex)
        {
            Log.e("ScaleTransformation", " error : ", ex);
        }

        return resizedBitmap;
    }

    @Override
    public String key()
    {
        // One string per thumbnail width, so a bitmap scaled for another width is not reused.
        return "transformation desiredWidth" + holder.thumbnail.getWidth();
    }
}
