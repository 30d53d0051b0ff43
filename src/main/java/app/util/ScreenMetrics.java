/*
 * Singleton that keeps the display metrics from the first context passed to init and derives the
 * screen size in pixels, dp and inches. Later init calls change nothing. getScreenInfo builds its
 * ScreenInfo once and then returns that same object.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

    public Context context;
    public DisplayMetrics dm = null;
    public ScreenInfo screenInfo;
    public static ScreenMetrics instance;

    public static void init(Context context) {
        if(instance == null) {
            instance = new ScreenMetrics();
            instance.context = context;
            instance.dm = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * Reads dm, so init must have run on this instance first.
     */
    public ScreenInfo getScreenInfo() {
        if(screenInfo == null) {
            screenInfo = new ScreenInfo(dm.widthPixels, dm.heightPixels);
        }
        return screenInfo;
    }

    /**
     * An inner class, so the constructor can read the enclosing dm.
     */
    public class ScreenInfo {
        public int widthPixel;
        public int heightPixel;
        public float widthDp;
        public float heightDp;
        public float widthInches;
        public float heightInches;
        public double detectInches;

        public ScreenInfo(int widthPixel, int heightPixel) {
            this.widthPixel = widthPixel;
            this.heightPixel = heightPixel;
            // dp is pixels over density; 1080 px at density 3.0 gives 360 dp.
            this.widthDp = widthPixel / dm.density;
            this.heightDp = heightPixel / dm.density;
            // Physical inches use each axis's own dpi; 1080 px at 440 xdpi is about 2.45 inches.
            this.widthInches = widthPixel / dm.xdpi;
            this.heightInches = heightPixel / dm.ydpi;
            // Diagonal by Pythagoras; a 3 by 4 inch screen gives 5.
            this.detectInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
        }

        @Override
        public String toString() {
            return "ScreenInfo{" +
                    "widthPixel=" + widthPixel +
                    ", heightPixel=" + heightPixel +
                    ", widthDp=" + widthDp +
                    ", heightDp=" + heightDp +
                    ", widthInches=" + widthInches +
                    ", heightInches=" + heightInches +
                    ", detectInches=" + detectInches +
                    '}';
        }
    }
}
