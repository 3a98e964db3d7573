/*
 * Shared helpers for the activity tests: start builds and sets up ColoringBook on the picture
 * given as PictureIndex. tap and drag send MotionEvents straight to templateView, and pixel reads
 * its drawing bitmap. pick and chooseTool click through list dialogs. Each gesture or pick ends by
 * idling the main looper, so work the app posted runs before a test checks anything; tap also
 * waits for any fill task it starts.
 */
package com.miritor.happyhalloweencoloringgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts ColoringBook and touches its drawing as a finger would. At scale 1 a view point is the
 * same point of the drawing. Picture 3 is a square from (64, 139) to (256, 331) on the screen.
 */
final class TestBook {
    /**
     * INSIDE is the square's centre, (64 + 256) / 2 = 160 and (139 + 331) / 2 = 235; OUTSIDE, (30,
     * 100), lies above and left of it.
     */
    static final int INSIDE_X = 160, INSIDE_Y = 235, OUTSIDE_X = 30, OUTSIDE_Y = 100;

    static ColoringBook start(int picture) {
        Intent intent = new Intent().putExtra("PictureIndex", picture);
        return Robolectric.buildActivity(ColoringBook.class, intent).setup().get();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Metastate 0; the event is recycled after dispatch and not kept.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap; with the fill tool it waits for the fill to finish. */
    static void tap(ColoringBook book, float x, float y) throws Exception {
        // Cleared first, so a task left by an earlier tap is not waited on; if it is set after the
        // touches, this tap started a fill.
        book.templateView.fillTask = null;
        touch(book.templateView, MotionEvent.ACTION_DOWN, x, y);
        touch(book.templateView, MotionEvent.ACTION_UP, x, y);
        if (book.templateView.fillTask != null) {
            // Throws TimeoutException after 10 s, and ExecutionException if the fill failed.
            book.templateView.fillTask.get(10, TimeUnit.SECONDS);
        }
        // Runs what the fill or tap posted to the main thread, such as closing the wait dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag in steps of 10 px. */
    static void drag(ColoringBook book, float x0, float y0, float x1, float y1) {
        View view = book.templateView;
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Steps of at most 10 px along the longer axis, cut down to whole steps: 100 to 200 gives
        // 10 moves, while a drag under 10 px gives none, only down and up.
        int steps = (int) (Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 10);
        for (int i = 1; i <= steps; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int pixel(ColoringBook book, int x, int y) {
        // Coordinates are in the drawing bitmap, whatever the zoom.
        return book.templateView.getBitmap().getPixel(x, y);
    }

    /** Picks an item of the list dialog shown last. */
    static void pick(int item) {
        // The dialog shown last must be a list; clickOnItem chooses by position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses a tool with the tool button and, where it asks, a size (0 THIN, 1 NORMAL, 2 THICK). */
    static void chooseTool(ColoringBook book, PaintTool tool, int size) {
        book.findViewById(R.id.toolBtn).performClick();
        // The tool list is in PaintTool's order; a negative size skips the size list for tools
        // that don't ask.
        pick(tool.ordinal());
        if (size >= 0) {
            pick(size);
        }
    }
}
