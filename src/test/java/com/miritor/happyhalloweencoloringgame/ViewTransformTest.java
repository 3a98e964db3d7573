/*
 * Unit checks of ViewTransform on a 400 × 200 bitmap. zoomAt and panTo centre a window of the
 * bitmap's size divided by the scale on a point, then shift it back inside the bitmap.
 * setTransform(1, 1, 1) shows it all, and the offsets are the window's top left.
 */
package com.miritor.happyhalloweencoloringgame;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewTransformTest {

    @Test
    public void sourceRectIsCentredAndKeptInsideTheBitmap() {
        ViewTransform transform = new ViewTransform();
        transform.setBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // At scale 2 the window is 200 × 100, centred on (200, 100): 100 to 300 across, 50 to 150
        // down.
        transform.zoomAt(200, 100, 2);
        assertEquals(new Rect(100, 50, 300, 150), transform.getSourceRect());
        // Scale 4 gives 100 × 50; centred on (10, 190) it would run from -40 to 60 and 165 to 215,
        // so it is shifted right and up to start at 0 and end at 200.
        transform.panTo(10, 190, 4);
        assertEquals(new Rect(0, 150, 100, 200), transform.getSourceRect());
        // 200 × 100 centred on (399, 0) would span 299 to 499 and -50 to 50; kept inside, it
        // becomes 200 to 400 and 0 to 100.
        transform.zoomAt(399, 0, 2);
        assertEquals(new Rect(200, 0, 400, 100), transform.getSourceRect());
        transform.setTransform(1, 1, 1);
        assertEquals(new Rect(0, 0, 400, 200), transform.getSourceRect());
    }

    @Test
    public void viewPointMapsToScaleAndOffset() {
        ViewTransform transform = new ViewTransform();
        transform.setBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // The 200 × 100 window centred on (250, 100) starts at (150, 50), which the offsets give.
        transform.zoomAt(250, 100, 2);
        assertEquals(150, transform.getOffsetX(), 0);
        assertEquals(50, transform.getOffsetY(), 0);
        // the view's centre shows the point that was zoomed at
        assertEquals(250, 200 / transform.getScale() + transform.getOffsetX(), 0);
        // centring again on the source rect's centre keeps it where it is
        Rect shown = transform.getSourceRect();
        // Same scale 2, centre (250, 100).
        transform.panTo(shown.centerX(), shown.centerY(), 2);
        assertEquals(shown, transform.getSourceRect());
    }
}
