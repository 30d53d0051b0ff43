package www.ns7.tv.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.util.ImageTouchListener;

/**
 * An ImageView that fits its picture into the view and lets the user pinch to zoom (scale 1 to 3)
 * and pan the zoomed picture. The one-finger pan is done by ImageTouchListener, which works on the
 * public fields below.
 */
public class TouchImageView extends ImageView
{
    // mode 0 = idle, mode 1 = dragging (set by ImageTouchListener), mode 2 = zooming
    public int mode = 0;

    public Matrix matrix;
    public float[] matrixValues;
    public ScaleGestureDetector scaleDetector;

    // lastPoint follows the finger; startPoint keeps where the press began
    public PointF lastPoint = new PointF();
    public PointF startPoint = new PointF();

    public float minScale = 1f;
    public float maxScale = 3f;
    // The zoom on top of the fitted picture: 1 shows the whole picture.
    public float saveScale = 1f;

    public int viewWidth;
    public int viewHeight;
    public int oldMeasuredWidth;
    public int oldMeasuredHeight;
    // Size of the fitted picture at saveScale 1.
    public float origWidth;
    public float origHeight;

    public TouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        sharedConstructing(context);
    }

    public final void sharedConstructing(Context context)
    {
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    public final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener()
    {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            // A pinch stops the one-finger pan until the next press.
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            float scaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= scaleFactor;
            // The zoom stays between minScale and maxScale; the factor is cut to reach the limit.
            if (saveScale > maxScale)
            {
                saveScale = maxScale;
                scaleFactor = maxScale / origScale;
            }
            else if (saveScale < minScale)
            {
                saveScale = minScale;
                scaleFactor = minScale / origScale;
            }

            // While the picture is narrower or lower than the view it zooms about the view's
            // centre, so it stays centred; otherwise about the fingers.
            if (origWidth * saveScale <= viewWidth || origHeight * saveScale <= viewHeight)
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2f, viewHeight / 2f);
            else
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

            fixTranslation();
            return true;
        }
    };

    /**
     * Moves the picture back so it stays inside the view: a picture larger than the view covers
     * it edge to edge, a smaller one stays wholly within it.
     */
    public final void fixTranslation()
    {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, viewWidth, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, viewHeight, origHeight * saveScale);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * The shift that brings trans into the allowed range. For example a 1000 px picture in a
     * 720 px view may sit between -280 and 0, so trans 40 gives -40.
     */
    public final float getFixTrans(float trans, float viewSize, float contentSize)
    {
        float minTrans, maxTrans;

        if (contentSize <= viewSize)
        {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        }
        else
        {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Scales the picture to fit the view, centred, and resets the zoom. Does nothing until both
     * the view and the picture have a size.
     */
    public final void fitImageToView()
    {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0)
            return;

        int bmWidth = drawable.getIntrinsicWidth();
        int bmHeight = drawable.getIntrinsicHeight();
        float scale = Math.min((float) viewWidth / (float) bmWidth, (float) viewHeight / (float) bmHeight);
        matrix.setScale(scale, scale);

        // Centres the picture in the space it leaves free.
        float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
        float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
        matrix.postTranslate(redundantXSpace / 2f, redundantYSpace / 2f);

        origWidth = viewWidth - redundantXSpace;
        origHeight = viewHeight - redundantYSpace;
        saveScale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        // The super constructor may set a picture before the fields exist.
        if (matrix != null)
            fitImageToView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // A measure at the same size keeps the zoom; a new size fits the picture again.
        if (viewWidth == 0 || viewHeight == 0
                || (oldMeasuredWidth == viewWidth && oldMeasuredHeight == viewHeight))
            return;
        oldMeasuredWidth = viewWidth;
        oldMeasuredHeight = viewHeight;
        fitImageToView();
    }

    /**
     * Tells a parent ViewPager that a zoomed picture can still pan that way, so it does not turn
     * the page before the picture's edge is reached.
     */
    @Override
    public boolean canScrollHorizontally(int direction)
    {
        if (matrix == null || origWidth * saveScale <= viewWidth)
            return false;
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        if (direction < 0)
            return transX < -1f;
        return transX + origWidth * saveScale > viewWidth + 1f;
    }
}
