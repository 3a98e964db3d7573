/*
 * Keeps a bounded stack of UndoElement steps: a flood fill adds a bitmap step, strokes are
 * appended as paths to the top step, and draw replays only the top step. Undo first removes the
 * newest path, and once the top step has none left it removes the whole step. After undo or clear
 * at least one step remains.
 */
package com.miritor.happyhalloweencoloringgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.util.Pair;

import java.util.Stack;

public class UndoHistory {
    /**
     * With a limit of 5, adding a bitmap when 5 steps exist first discards the oldest, so the
     * count stays at 5.
     */
    private final int MAX_SIZE = 5;
    private static final String TAG = null;
    private Stack<UndoElement> elements;

    public UndoHistory() {
        elements = new Stack<UndoElement>();
        elements.add(new UndoElement());
    }

    public void undo() {
        boolean isLast;
        Log.d(TAG, "undoElements.empty()--" + elements.empty());
        if (!elements.empty()) {
            Log.d(TAG, "undoElements.size()--" + elements.size());
            isLast = elements.peek().undoLast();
            // no paths left in the top element: drop it unless it is the only one
            if (isLast) {
                // Keep the last element so that draw and addPath still have something to work on.
                if (1 == elements.size()) return;

                elements.pop();
            }
            System.gc();
        }
    }

    public void addBitmap(Bitmap bitmap) {
        if (elements.size() >= MAX_SIZE){
            // drop the oldest entry
            elements.remove(0);
        }

        UndoElement e = new UndoElement();
        e.bitmap = bitmap;
        elements.add(e);

        Log.d(TAG, "addBitmap()--undoElements.size()--" + elements.size());
        System.gc();
    }

    public void draw(Canvas canvas, int x, int y, Paint paint) {
        if (!elements.empty()) {
            elements.peek().draw(canvas, x, y, paint);
        }
    }

    public void addPath(Path path, Paint paint) {
        if (elements.empty()) {
            elements.add(new UndoElement());
        }
        // The paint is copied so that later changes to the caller's brush do not alter an already
        // recorded stroke.
        elements.peek().paths.add(new Pair<Path, Paint>(path, new Paint(paint)));
        Log.d(TAG, "addPath()--undoElements.size()--" + elements.size());
    }

    public void clear() {
        elements.clear();
        UndoElement element = new UndoElement();
        elements.add(element);
    }
}
