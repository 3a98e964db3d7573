/*
 * Zooms and pans picture 3 with two-finger MotionEvents built by pinch and twoFingers. It then
 * checks the outline view's bitmap, whose width is the 320 px picture's width divided by the
 * scale, and where taps land in the drawing. The ratio of a pinch's spreads sets the scale, kept
 * between 1 and 5; a one-finger drag while zoomed pans, and restart brings back scale 1. Pinches
 * are centred on (160, 235), the square's centre.
 */
package com.miritor.happyhalloweencoloringgame;

import static com.miritor.happyhalloweencoloringgame.TestBook.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
    private static final int ORANGE = 0xFFFF7518;

    @Test
    public void pinchZoomsDrawingAndOutlineTogetherWithinOneToFive() throws Exception {
        ColoringBook book = start(3);
        // Spread 100 to 200 doubles the scale: 320 / 2 = 160 wide, showing x 80 to 240 of the
        // drawing.
        pinch(book, 100, 200);
        assertEquals(160, outline(book).getWidth());
        // (20, 60) on the screen is (90, 148) of the drawing now: inside the square
        tap(book, 20, 60);
        assertEquals(ORANGE, pixel(book, INSIDE_X, INSIDE_Y));
        assertEquals(Color.WHITE, pixel(book, OUTSIDE_X, OUTSIDE_Y));

        // A further ×3 would make 6; it is held at 5, so the width is 320 / 5 = 64.
        pinch(book, 100, 300);
        assertEquals(320 / 5, outline(book).getWidth());
        // ×0.1 would go below 1; it is held at 1, the whole 320.
        pinch(book, 300, 30);
        assertEquals(320, outline(book).getWidth());
    }

    @Test
    public void dragWhileZoomedPansDrawingAndOutline() throws Exception {
        ColoringBook book = start(3);
        pinch(book, 100, 200);
        // Outline x 34 is drawing x 80 + 34 = 114, inside the square, so transparent.
        assertEquals(0, Color.alpha(outline(book).getPixel(34, 100)));
        // 100 px of drag at scale 2 moves the window 50 px left; it now starts at x 30, so outline
        // x 34 is drawing x 64.
        drag(book, 100, 235, 200, 235);
        // the square's left line, at x 64 of the screen, now shows at x 34 of the outline
        assertEquals(255, Color.alpha(outline(book).getPixel(34, 100)));
        // (10, 60) on the screen is (35, 148) of the drawing now: outside the square
        tap(book, 10, 60);
        assertEquals(ORANGE, pixel(book, OUTSIDE_X, OUTSIDE_Y));
        assertEquals(Color.WHITE, pixel(book, INSIDE_X, INSIDE_Y));

        // Restart goes back to scale 1, so INSIDE and OUTSIDE are drawing points again and the
        // earlier fill is cleared.
        book.onMenuOption("Restart Current Image");
        tap(book, INSIDE_X, INSIDE_Y);
        assertEquals(ORANGE, pixel(book, INSIDE_X, INSIDE_Y));
        assertEquals(Color.WHITE, pixel(book, OUTSIDE_X, OUTSIDE_Y));
    }

    @Test
    public void restartWhileZoomedShowsTheWholeOutline() {
        ColoringBook book = start(3);
        // Spread ×5, the highest scale.
        pinch(book, 60, 300);
        book.onMenuOption("Restart Current Image");
        Bitmap outline = outline(book);
        // Full width means scale 1 again.
        assertEquals(320, outline.getWidth());
        // the square's left line, at x 64 of the screen
        assertEquals(255, Color.alpha(outline.getPixel(64, INSIDE_Y)));
    }

    private static Bitmap outline(ColoringBook book) {
        return ((BitmapDrawable) book.outlineView.getDrawable()).getBitmap();
    }

    /** Two fingers on the row y = 235, centred on x = 160, going from one spread to another. */
    private static void pinch(ColoringBook book, float from, float to) {
        // The first finger goes down where pointer 0 of twoFingers will be.
        touch(book.templateView, MotionEvent.ACTION_DOWN, 160 - from / 2, 235);
        // Pointer index 1 is packed into the action, so the second finger joins.
        twoFingers(book, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from);
        twoFingers(book, MotionEvent.ACTION_MOVE, to);
        // Lifts the second finger, then the first at its final place.
        twoFingers(book, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to);
        touch(book.templateView, MotionEvent.ACTION_UP, 160 - to / 2, 235);
    }

    private static void twoFingers(ColoringBook book, int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The pointers lie spread apart, symmetric about x 160, on y 235.
            coords[i].x = 160 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 235;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers; metastate, buttons, device, edge flags, source and flags 0, precisions 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        book.templateView.dispatchTouchEvent(event);
        event.recycle();
    }
}
