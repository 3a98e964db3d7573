/*
 * Holds one undo step: an optional base bitmap plus a stack of paths drawn over it, each with its
 * own paint.
 */
package com.miritor.happyhalloweencoloringgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import java.util.Stack;

public class UndoElement {
    Bitmap bitmap;
    public Stack<Pair<Path, Paint>> paths = new Stack<Pair<Path, Paint>>();

    public void draw(Canvas canvas, int x, int y, Paint paint) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, paint);
        }
        if (!paths.empty()) {
            for (Pair<Path, Paint> next : paths) {
                canvas.drawPath(next.first, next.second);
            }
        }
    }

    /**
     * Pops the newest path and returns true only when there was no path to remove, which
     * UndoHistory takes as the cue to drop this element.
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
