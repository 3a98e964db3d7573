/*
 * Runs the app from its launcher activity: Launcher's setup must start ColoringBook and finish
 * itself. The intent it started is used to build the book, whose screen is drawn into a bitmap
 * before its starting state is checked. The second test runs a full pause-to-resume cycle through
 * an ActivityController and checks that a fill survives it, using TestBook's tap and pixel
 * helpers.
 */
package com.miritor.happyhalloweencoloringgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher opens ColoringBook on a random picture. Writes the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheBookOnAPicture() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        // getIntExtra's default here is 0, so reading -1 shows Launcher put PictureIndex -1 in
        // explicitly.
        assertEquals(-1, intent.getIntExtra("PictureIndex", 0));

        ColoringBook book = Robolectric.buildActivity(ColoringBook.class, intent).setup().get();
        View screen = book.getWindow().getDecorView();
        // Sized from the decor view, which setup has already laid out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        FileOutputStream out = new FileOutputStream(new File("target/screen.png"));
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        assertNotNull(book.outlineView.getDrawable());
        // The tool button shows button_fill, so fill is the starting tool.
        assertEquals(R.drawable.button_fill,
                shadowOf(((ImageButton) book.findViewById(R.id.toolBtn)).getDrawable()).getCreatedFromResId());
        // The first colour button's swatch is opaque black at (0, 0).
        assertEquals(0xFF000000, ((BitmapDrawable) ((ImageButton) book.findViewById(R.id.colorBtn1)).getDrawable())
                .getBitmap().getPixel(0, 0));
        // The picture is random, so the expected visibility follows the one loaded: only pumpkin
        // and bat should show the sound button.
        boolean hasSound = book.currentImageName.equals("pumpkin") || book.currentImageName.equals("bat");
        assertEquals(hasSound ? View.VISIBLE : View.GONE, book.soundButton.getVisibility());
    }

    @Test
    public void pauseAndResumeKeepTheDrawing() throws Exception {
        ActivityController<ColoringBook> controller = Robolectric.buildActivity(ColoringBook.class,
                new Intent().putExtra("PictureIndex", 3)).setup();
        ColoringBook book = controller.get();
        TestBook.tap(book, TestBook.INSIDE_X, TestBook.INSIDE_Y);
        // A full lifecycle round trip, restart included, on the same activity instance.
        controller.pause().stop().restart().start().resume();
        // The orange of the fill at the square's centre must still be there.
        assertEquals(0xFFFF7518, TestBook.pixel(book, TestBook.INSIDE_X, TestBook.INSIDE_Y));
    }
}
