package www.ns7.tv;

import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.view.MainActivity;
import www.ns7.tv.view.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRunner {

    @Test
    public void splashOpensMainScreenWhenTheVideoEnds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppDataManager);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.logo_video);
        assertEquals("android.resource://www.ns7.tv/2131755008", shadowOf(video).getVideoURIString());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
