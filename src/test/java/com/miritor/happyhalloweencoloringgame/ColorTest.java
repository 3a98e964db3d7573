/*
 * Robolectric tests that start the coloring book through the shared TestBook helpers. They cover
 * swatch selection, a palette pick replacing the selected swatch, Back closing the palette, and
 * colour 0 leaving the drawing intact. Colour checks tap the INSIDE point and read that pixel
 * back.
 */
package com.miritor.happyhalloweencoloringgame;

import static com.miritor.happyhalloweencoloringgame.TestBook.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorTest {

    @Test
    public void swatchPicksThePenColourAndShowsAsSelected() throws Exception {
        ColoringBook book = start(3);
        book.findViewById(R.id.colorBtn3).performClick();
        tap(book, INSIDE_X, INSIDE_Y);
        // Index 2's starting colour, 0xFF2E8B57, must reach the picture.
        assertEquals(0xFF2E8B57, pixel(book, INSIDE_X, INSIDE_Y));
        // Corner pixels tell the images apart: black on the "_on" image, transparent (0) on a
        // plain one.
        assertEquals(0xFF000000, corner(book, R.id.colorBtn3));
        assertEquals(0, corner(book, R.id.colorBtn1));
    }

    @Test
    public void paletteColourReplacesTheSelectedSwatch() throws Exception {
        ColoringBook book = start(3);
        book.findViewById(R.id.colorBtn2).performClick();
        book.findViewById(R.id.paletteBtn).performClick();
        assertEquals(View.VISIBLE, book.colorsLayout.getVisibility());
        assertEquals(View.GONE, book.mainLayout.getVisibility());

        GridView grid = (GridView) book.findViewById(R.id.colorView);
        assertEquals(14, grid.getAdapter().getCount());
        // Position 5 of the 14 colours is 1E90FF. Swatch 2 was selected, so it replaces
        // colorHexes[1].
        grid.performItemClick(null, 5, 5);
        assertEquals("1E90FF", book.colorHexes[1]);
        assertEquals(View.VISIBLE, book.mainLayout.getVisibility());
        tap(book, INSIDE_X, INSIDE_Y);
        assertEquals(0xFF1E90FF, pixel(book, INSIDE_X, INSIDE_Y));
        assertEquals(0xFF000000, corner(book, R.id.colorBtn2));
    }

    @Test
    public void backClosesThePalette() {
        ColoringBook book = start(3);
        book.findViewById(R.id.paletteBtn).performClick();
        // Back goes straight to onKeyDown and must swap the layouts back.
        book.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, book.colorsLayout.getVisibility());
        assertEquals(View.VISIBLE, book.mainLayout.getVisibility());
    }

    /** Colour 0, the pen's eraser colour, still shows the drawing and replays it on undo. */
    @Test
    public void colourZeroKeepsTheDrawingInViewAndInUndo() throws Exception {
        ColoringBook book = start(3);
        tap(book, INSIDE_X, INSIDE_Y);
        chooseTool(book, PaintTool.DRAW, 1);
        drag(book, 80, 100, 240, 100);
        // Colour 0 is set after the stroke. Undo must then restore the earlier orange fill in both
        // the stored picture and a fresh render.
        book.templateView.setColor(0);
        book.findViewById(R.id.undoBtn).performClick();
        assertEquals(0xFFFF7518, pixel(book, INSIDE_X, INSIDE_Y));
        // The view draws into this off-screen bitmap, checking what is shown as well as what is
        // stored.
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        book.templateView.draw(new Canvas(screen));
        assertEquals(0xFFFF7518, screen.getPixel(INSIDE_X, INSIDE_Y));
    }

    /** The top left pixel of a swatch: black only on the selected swatch's image. */
    private static int corner(ColoringBook book, int id) {
        return ((BitmapDrawable) ((ImageButton) book.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
    }
}
