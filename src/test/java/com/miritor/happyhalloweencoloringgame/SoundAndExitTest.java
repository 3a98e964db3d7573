/*
 * Checks that the sound button follows the picture loaded and plays that picture's raw sound
 * through Robolectric's MediaPlayer shadow, and that back asks before the activity finishes.
 * loadPicture is called directly on an activity started with picture 0. The shadow gets the
 * sound's media info and a create listener before the button is clicked, so the player the click
 * creates is caught.
 */
package com.miritor.happyhalloweencoloringgame;

import static com.miritor.happyhalloweencoloringgame.TestBook.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundAndExitTest {

    @Test
    public void soundButtonPlaysTheSoundOfThePictureShownNow() throws Exception {
        ColoringBook book = start(0);
        // Picture 3 has no sound, so the button is hidden; picture 2, the bat, shows it.
        book.loadPicture(3);
        assertEquals(View.GONE, book.soundButton.getVisibility());
        book.loadPicture(2);
        assertEquals(View.VISIBLE, book.soundButton.getVisibility());
        DataSource bat = DataSource.toDataSource(book, Uri.parse(
                "android.resource://" + book.getPackageName() + "/" + R.raw.bat_sound));
        // Gives the bat sound a 100 ms length and no preparation delay, so the shadow player can
        // prepare and start it.
        ShadowMediaPlayer.addMediaInfo(bat, new ShadowMediaPlayer.MediaInfo(100, 0));
        // Capacity 1: a second player created here would make add throw IllegalStateException.
        final BlockingQueue<ShadowMediaPlayer> players = new ArrayBlockingQueue<ShadowMediaPlayer>(1);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        book.soundButton.performClick();
        // Waits up to 10 s for the player, then polls up to 100 times at 50 ms, 5 s in all, for it
        // to reach STARTED.
        ShadowMediaPlayer player = players.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 0; i < 100 && player.getState() != ShadowMediaPlayer.State.STARTED; i++) {
            Thread.sleep(50);
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(bat, player.getDataSource());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ColoringBook book = start(3);
        book.onBackPressed();
        // The negative button declines; idling the main looper runs what the click posted before
        // isFinishing is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(book.isFinishing());
        book.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must finish the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.isFinishing());
    }
}
