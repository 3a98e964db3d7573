/*
 * Adds no behaviour to ImageView. The context and attribute-set constructor is the one the
 * inflater calls for views declared in layout XML.
 */
package com.miritor.happyhalloweencoloringgame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base of the drawing view; the zoom itself is done by ColouringBookView.
 */
public class ZoomableImageView extends ImageView {

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
