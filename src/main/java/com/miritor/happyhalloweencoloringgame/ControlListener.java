/*
 * Both the size and the tool listeners call onPencilChanged, passing on the value they left
 * unchanged.
 */
package com.miritor.happyhalloweencoloringgame;

/**
 * Applies a pencil size and a painting tool together.
 */
public interface ControlListener {
    void onPencilChanged(float pencilSize, PaintTool tool);
}
