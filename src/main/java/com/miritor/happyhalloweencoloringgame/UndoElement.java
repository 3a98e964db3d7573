package com.miritor.happyhalloweencoloringgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import java.util.Stack;

/**
 * A bitmap snapshot plus the paths drawn on top of it since that snapshot.
 */
public class UndoElement {
    Bitmap bitmap;
    public Stack paths = new Stack();

    public void draw(Canvas canvas, int i, int i2, Paint paint) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (float) i, (float) i2, paint);
        }
        if (!paths.empty()) {
            // Iterating a Stack goes bottom to top, so paths are drawn in the order they were
            // added.
            for (Pair next : (Stack<Pair>) paths) {
                canvas.drawPath((Path) next.first, (Paint) next.second);
            }
        }
    }

    /**
     * Returns true only when there was no path left to remove.
     */
    public boolean undoLast() {
        boolean empty = true;
        if (!paths.empty()) {
            paths.pop();
            empty = false;
        }
        return empty;
    }
}
