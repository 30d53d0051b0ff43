/*
 * Checks PageTransformer's depth effect on a bare 200 by 100 px View at positions inside and
 * beyond one page on either side.
 */
package www.ns7.tv;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PageTransformer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PageTransformerTest extends AppRunner {

    /**
     * DEPTH over a 200 px page: hidden beyond one page either way, the leaving page untouched,
     * the coming page kept in place, fading and growing from 75%.
     */
    @Test
    public void depthTransformRanges() {
        PageTransformer transformer = new PageTransformer();
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 200, 100);

        // At 0.5 the page is half faded, pushed back 100 px against its slide, and scaled to 0.75
        // + 0.25 × 0.5 = 0.875.
        transformer.transformPage(page, 0.5f);
        assertPage(page, 0.5f, -100, 0.875f);
        // At 1 it is fully faded, moved back the whole 200 px width, and held at the 0.75 floor.
        transformer.transformPage(page, 1f);
        assertPage(page, 0f, -200, 0.75f);
        transformer.transformPage(page, -0.5f);
        assertPage(page, 1f, 0, 1f);
        // Both -1.5 and 1.5 are hidden, while exactly -1 still shows at full alpha.
        transformer.transformPage(page, -1.5f);
        assertEquals(0f, page.getAlpha(), 0.001f);
        transformer.transformPage(page, -1f);
        assertEquals(1f, page.getAlpha(), 0.001f);
        transformer.transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 0.001f);
    }

    static void assertPage(View page, float alpha, float translationX, float scale) {
        assertEquals(alpha, page.getAlpha(), 0.001f);
        assertEquals(translationX, page.getTranslationX(), 0.001f);
        assertEquals(scale, page.getScaleX(), 0.001f);
        assertEquals(scale, page.getScaleY(), 0.001f);
    }
}
