/*
 * Receives the media scanner's completion callback for a saved file. It only logs the scanned path
 * and the resulting content URI at debug level.
 */
package com.miritor.happyhalloweencoloringgame;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Told when the media scan of a saved drawing has finished.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private static final String TAG = MediaScanListener.class.getSimpleName();

    public MediaScanListener(ColoringBook coloringBook) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d(TAG, "Scanned " + path + " as " + uri);
    }
}
