/*
 * Draws recent audio sample buffers as overlaid white line traces on a transparent surface placed
 * above other views. Each addSamples call stores one buffer, keeping the newest six, and
 * immediately redraws all of them through drawWaveform.
 */
package www.ns7.tv.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedList;

public class WaveformView extends SurfaceView {

    public final Paint paint;
    public final LinkedList<short[]> samples;

    public final void drawWaveform(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        float width = getWidth();
        float y0 = getHeight() / 2f;
        // A sample of ±8192 reaches the top or bottom edge: with a height of 400, y0 is 200 and a
        // sample of 4096 plots at y 300, while louder samples fall outside the view.
        float yScale = y0 / 8192;

        for (short[] sample : samples) {
            paint.setColor(Color.WHITE);

            float xPrev = -1;
            float yPrev = -1;
            for (int x = 0; x < width; ++x) {
                // Each pixel column reads the sample at the same fraction of the buffer, for
                // example x 500 of width 1000 over 2048 samples reads index 1024.
                float y = y0 + sample[(int) (x / width * sample.length)] * yScale;
                if (xPrev != -1) canvas.drawLine(xPrev, yPrev, x, y, paint);
                xPrev = x;
                yPrev = y;
            }
        }
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setZOrderOnTop(true);
        SurfaceHolder sfhTrackHolder = getHolder();
        sfhTrackHolder.setFormat(PixelFormat.TRANSPARENT);
        samples = new LinkedList<>();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(0f);
        paint.setAntiAlias(true);
    }

    public synchronized void addSamples(short[] samplesToAdd) {
        short[] copy;
        // Once six buffers are held, the oldest array is reused, so the new data must be no longer
        // than it, and shorter data leaves old values in its tail.
        if (this.samples.size() == 6) {
            copy = this.samples.removeFirst();
            System.arraycopy(samplesToAdd, 0, copy, 0, samplesToAdd.length);
        } else {
            copy = samplesToAdd.clone();
        }
        this.samples.addLast(copy);

        Canvas canvas = getHolder().lockCanvas();
        // The canvas is null while the surface is not ready, in which case the buffer is still
        // kept and drawn on a later successful call.
        if (canvas != null) {
            drawWaveform(canvas);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }
}
