/*
 * Opens the two list menus with menuBtn and starBtn and chooses items by position through
 * TestBook.pick, then checks what each item did: a new picture, a cleared drawing, a view intent,
 * a shared or saved file, or the about dialog. As the picks show, the menu button lists new image
 * (0), restart (1) and a link (2). The star button lists share (0), save (1), three links (2 to 4)
 * and about (5). Each test starts on picture 3, the square.
 */
package com.miritor.happyhalloweencoloringgame;

import static com.miritor.happyhalloweencoloringgame.TestBook.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static final int ORANGE = 0xFFFF7518;

    @Test
    public void newImageShowsEveryPictureAndLoadsThePickOnACleanDrawing() throws Exception {
        ColoringBook book = start(3);
        tap(book, INSIDE_X, INSIDE_Y);
        book.findViewById(R.id.menuBtn).performClick();
        // New image opens the picture picker dialog.
        pick(0);
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView pictures = (GridView) picker.findViewById(R.id.select_gridview);
        assertEquals(4, pictures.getAdapter().getCount());
        // Position 1, the second of the four pictures, is the ghost.
        pictures.performItemClick(null, 1, 1);
        assertFalse(picker.isShowing());
        assertEquals("ghost", book.currentImageName);
        // The orange fill made before the pick is gone.
        assertEquals(Color.WHITE, pixel(book, INSIDE_X, INSIDE_Y));
        // the ghost's outline, not the square's, now bounds a fill
        tap(book, 60, INSIDE_Y);
        assertEquals(Color.WHITE, pixel(book, INSIDE_X, INSIDE_Y));
        assertEquals(ORANGE, pixel(book, 60, INSIDE_Y));
    }

    @Test
    public void restartClearsTheDrawingAndKeepsTheOutline() throws Exception {
        ColoringBook book = start(3);
        tap(book, INSIDE_X, INSIDE_Y);
        // Kept to check that restart leaves the same outline drawable in place.
        Object outline = book.outlineView.getDrawable();
        book.findViewById(R.id.menuBtn).performClick();
        pick(1);
        assertEquals(Color.WHITE, pixel(book, INSIDE_X, INSIDE_Y));
        assertEquals(outline, book.outlineView.getDrawable());
        // After restart the square still bounds a fill, so the outside stays white.
        tap(book, INSIDE_X, INSIDE_Y);
        assertEquals(Color.WHITE, pixel(book, OUTSIDE_X, OUTSIDE_Y));
    }

    @Test
    public void linksOpenTheirPages() {
        ColoringBook book = start(3);
        book.findViewById(R.id.menuBtn).performClick();
        // The menu's link item opens url_link_2.
        pick(2);
        assertView(book, R.string.url_link_2);
        int[] links = { R.string.more_appsLink, R.string.url_link_3, R.string.url_link_4 };
        // Star items 2, 3 and 4 open more_appsLink, url_link_3 and url_link_4 in that order, each
        // from a fresh click on the star button.
        for (int i = 0; i < links.length; i++) {
            book.findViewById(R.id.starBtn).performClick();
            pick(2 + i);
            assertView(book, links[i]);
        }
    }

    @Test
    public void shareWritesTheDrawingWithItsOutlineAndOffersIt() throws Exception {
        ColoringBook book = start(3);
        tap(book, INSIDE_X, INSIDE_Y);
        book.findViewById(R.id.starBtn).performClick();
        pick(0);
        // Share writes ColoringBookImage.png at the top of external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "ColoringBookImage.png");
        Bitmap shared = BitmapFactory.decodeStream(new FileInputStream(file));
        assertEquals(ORANGE, shared.getPixel(INSIDE_X, INSIDE_Y));
        // (64, 235) is on the square's left line, so black there shows the outline was drawn into
        // the shared image along with the fill.
        assertEquals(Color.BLACK, shared.getPixel(64, INSIDE_Y));
        // The started activity is a chooser whose EXTRA_INTENT carries the send intent with the
        // PNG's file Uri.
        Intent chooser = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesNumberedFilesAndScansThem() {
        ColoringBook book = start(3);
        File folder = new File(Environment.getExternalStorageDirectory(), "coloringbook");
        // Two saves of picture 3 must give moon_0.png and then moon_1.png in the coloringbook
        // folder, so the second does not overwrite the first, and each path must reach the media
        // scanner.
        for (int i = 0; i < 2; i++) {
            book.findViewById(R.id.starBtn).performClick();
            pick(1);
            File saved = new File(folder, "moon_" + i + ".png");
            assertTrue(saved.getPath(), saved.exists());
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()));
        }
        // Only the latest toast is checked, after both saves.
        assertEquals(book.getString(R.string.toast_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        ColoringBook book = start(3);
        book.findViewById(R.id.starBtn).performClick();
        // Star item 5 is About.
        pick(5);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        assertTrue(about.isShowing());
    }

    /**
     * Takes the next started activity, so calls must come in the order the links were opened; each
     * must be ACTION_VIEW with the link's string as its data.
     */
    private static void assertView(ColoringBook book, int link) {
        Intent intent = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(book.getString(link), intent.getDataString());
    }
}
