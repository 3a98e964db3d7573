/*
 * Enumerates the selectable tools: draw, erase, fill, zoom and several marker styles.
 */
package com.miritor.happyhalloweencoloringgame;

public enum PaintTool {
    DRAW,
    ERASE,
    FILL,
    ZOOM1X,

    DOTDRAW,
    WHITEBOARD_MARKER,
    FELTTIP_MARKER,
    AIRBRUSH_MARKER,
    FOUNTAINPEN_MARKER,
    AIRBRUSH_MARKER_2,
    FOUNTAINPEN_MARKER_2
}
