/*
 * Robolectric tests of the drawing tools. Each picks a tool and size with chooseTool, drags across
 * the picture, and reads pixels back. They cover pen and stamp marks, the swatch colour surviving
 * a second stroke, the eraser, the tool button image and undo visibility, width by size, settings
 * surviving a restart, and undo order.
 */
package com.miritor.happyhalloweencoloringgame;

import static com.miritor.happyhalloweencoloringgame.TestBook.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    /**
     * ORANGE is the starting colour, produced both by a first stroke and by a tap at the INSIDE
     * point.
     */
    private static final int WHITE = 0xFFFFFFFF, ORANGE = 0xFFFF7518;

    @Test
    public void pensLeaveAStrokeOfTheColour() {
        ColoringBook book = start(3);
        PaintTool[] pens = { PaintTool.DRAW, PaintTool.FELTTIP_MARKER, PaintTool.WHITEBOARD_MARKER };
        for (int i = 0; i < pens.length; i++) {
            chooseTool(book, pens[i], 1);
            // Rows sit 60 apart, so one pen's mark cannot reach the next row's check 25 below it.
            int y = 160 + 60 * i;
            drag(book, 80, y, 240, y);
            int stroke = pixel(book, 160, y);
            assertNotEquals(pens[i].toString(), WHITE, stroke);
            // Blue below red means the mark is reddish, not grey or white.
            assertTrue(pens[i].toString(), (stroke & 0xFF) < (stroke >> 16 & 0xFF));
            assertEquals(WHITE, pixel(book, 160, y + 25));
        }
        // The first stroke, on row 160, must be exactly ORANGE, the starting pen colour.
        assertEquals(ORANGE, pixel(book, 160, 160));
    }

    @Test
    public void secondStrokeOfAToolKeepsTheSwatchColour() {
        ColoringBook book = start(3);
        book.findViewById(R.id.colorBtn5).performClick();
        chooseTool(book, PaintTool.DRAW, 1);
        drag(book, 80, 120, 240, 120);
        // The second drag checks that swatch 5's colour still applies after the first stroke has
        // ended.
        drag(book, 80, 400, 240, 400);
        assertEquals(0xFF8B0000, pixel(book, 160, 400));
    }

    @Test
    public void eraserLeavesWhiteOverColour() throws Exception {
        ColoringBook book = start(3);
        tap(book, INSIDE_X, INSIDE_Y);
        chooseTool(book, PaintTool.ERASE, 1);
        // The eraser crosses the filled row, and 30 pixels below must stay orange, so erasing
        // stays inside the stroke.
        drag(book, 80, INSIDE_Y, 240, INSIDE_Y);
        assertEquals(WHITE, pixel(book, 160, INSIDE_Y));
        assertEquals(ORANGE, pixel(book, 160, INSIDE_Y + 30));
    }

    @Test
    public void stampsAndDotsAreLeftAlongTheDrag() {
        ColoringBook book = start(3);
        PaintTool[] tools = { PaintTool.AIRBRUSH_MARKER, PaintTool.AIRBRUSH_MARKER_2,
                PaintTool.FOUNTAINPEN_MARKER, PaintTool.FOUNTAINPEN_MARKER_2, PaintTool.DOTDRAW };
        for (int i = 0; i < tools.length; i++) {
            chooseTool(book, tools[i], 1);
            // Rows 40 apart with checks 15 below keep each tool's marks apart.
            int y = 150 + 40 * i;
            drag(book, 80, y, 240, y);
            int stamp = pixel(book, 200, y);
            assertNotEquals(tools[i].toString(), WHITE, stamp);
            assertTrue(tools[i].toString(), (stamp & 0xFF) < (stamp >> 16 & 0xFF));
            assertEquals(WHITE, pixel(book, 200, y + 15));
        }
        chooseTool(book, PaintTool.DRAW, 1);
        drag(book, 80, 400, 240, 400);
        assertEquals("a pen stroke adds no dot where a stamp drag began", WHITE, pixel(book, 80, 150));
    }

    @Test
    public void toolButtonShowsTheToolAndZoomHidesUndo() {
        ColoringBook book = start(3);
        chooseTool(book, PaintTool.ERASE, 1);
        // getCreatedFromResId gives the drawable resource the button's image was loaded from.
        assertEquals(R.drawable.button_eraser, org.robolectric.Shadows.shadowOf(
                ((android.widget.ImageButton) book.findViewById(R.id.toolBtn)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, book.findViewById(R.id.undoBtn).getVisibility());
        // ToolClickListener opens no size dialog for ZOOM1X, and this call passes -1 as the size.
        chooseTool(book, PaintTool.ZOOM1X, -1);
        assertEquals(View.GONE, book.findViewById(R.id.undoBtn).getVisibility());
    }

    @Test
    public void thickStrokeIsWiderThanThin() {
        ColoringBook book = start(3);
        chooseTool(book, PaintTool.DRAW, 0);
        drag(book, 80, 180, 240, 180);
        // Size row 2 gives 20, as the restart test below shows.
        chooseTool(book, PaintTool.DRAW, 2);
        drag(book, 80, 280, 240, 280);
        assertTrue(strokeWidth(book, 180) < strokeWidth(book, 280));
    }

    @Test
    public void toolAndSizeStayAfterAStartAgain() {
        ColoringBook book = start(3);
        chooseTool(book, PaintTool.FELTTIP_MARKER, 2);
        ColoringBook again = start(3);
        assertEquals(PaintTool.FELTTIP_MARKER, again.templateView.getControlType());
        // 20 is the THICK value PencilSizeListener stores under PenSize, read back by the new
        // activity.
        assertEquals(20f, again.templateView.getPencilSize(), 0f);
    }

    @Test
    public void undoTakesBackTheLastStrokeThenTheFillBefore() throws Exception {
        ColoringBook book = start(3);
        tap(book, INSIDE_X, INSIDE_Y);
        chooseTool(book, PaintTool.DRAW, 1);
        drag(book, 20, 100, 300, 100);
        View undo = book.findViewById(R.id.undoBtn);
        // One undo removes only the stroke and a second removes the fill, so undo goes back one
        // action at a time, newest first.
        undo.performClick();
        assertEquals(WHITE, pixel(book, 160, 100));
        assertEquals(ORANGE, pixel(book, INSIDE_X, INSIDE_Y));
        undo.performClick();
        assertEquals(WHITE, pixel(book, INSIDE_X, INSIDE_Y));
    }

    /**
     * Counts non-white pixels in column 160 within 30 rows either side of y, so any stroke thicker
     * than 61 pixels reads as 61.
     */
    private static int strokeWidth(ColoringBook book, int y) {
        int width = 0;
        for (int dy = -30; dy <= 30; dy++) {
            if (pixel(book, 160, y + dy) != WHITE) {
                width++;
            }
        }
        return width;
    }
}
