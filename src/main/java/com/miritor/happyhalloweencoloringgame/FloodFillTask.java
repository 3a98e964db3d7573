/*
 * Runs a flood fill for one tapped point off the UI thread. onPreExecute shows a non-cancelable
 * progress dialog, doInBackground fills the view's bitmap through the DrawingState obtained from
 * the view's bitmap, paint, overlay pixels and tolerance, and onPostExecute swaps in a copy of the
 * result and records the filled bitmap in the undo history. DrawingState.isFilling is cleared on
 * the success path and on out-of-memory errors.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;

class FloodFillTask extends AsyncTask<String, Void, String> {
    private final int startX;
    final ColouringBookView view;
    private final int startY;

    FloodFillTask(ColouringBookView view, int startX, int startY) {
        this.view = view;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Fills with the view's current pen colour from the tapped point; the String result is
            // unused, so null is always returned.
            DrawingState.getInstance(view.bitmap, view.bitmapPaint, view.overlayPixels, view.tolerance)
                    .floodFill(startX, startY, view.penColor);
        } catch (OutOfMemoryError e) {
            DrawingState.isFilling = false;
            Log.d(ColouringBookView.TAG, "Exception In doInBackground() OutOfMemoryError : " + e.getMessage());
        } catch (Exception e) {
            Log.d(ColouringBookView.TAG, "Exception In doInBackground() : " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // The canvas is moved to a fresh copy, then the filled bitmap itself becomes the undo
            // snapshot, so that later drawing does not change the saved state.
            Bitmap oldBitmap = view.bitmap;
            view.bitmap = Bitmap.createBitmap(view.canvasWidth, view.canvasHeight, ColouringBookView.BITMAP_CONFIG);
            view.bitmapCanvas = new Canvas(view.bitmap);
            view.bitmapCanvas.drawBitmap(oldBitmap, 0f, 0f, view.bitmapPaint);
            view.undoHistory.addBitmap(oldBitmap);
            view.invalidate();
            // The dialog is dismissed on both the normal and out-of-memory paths, because it was
            // made non-cancelable in onPreExecute and would otherwise stay on screen.
            view.progressDialog.dismiss();
            DrawingState.isFilling = false;
        } catch (OutOfMemoryError e) {
            view.progressDialog.dismiss();
            DrawingState.isFilling = false;
            Log.d(ColouringBookView.TAG, "Exception In onPostExecute() : " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        view.progressDialog = new ProgressDialog(view.getContext());
        view.progressDialog.setMessage("Wait.....");
        view.progressDialog.setIndeterminate(false);
        view.progressDialog.setCancelable(false);
        view.progressDialog.show();
    }
}
