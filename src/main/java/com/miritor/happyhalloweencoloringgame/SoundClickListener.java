/*
 * Builds an android.resource URI from the package name and the numeric soundResId of the current
 * picture. It plays that URI on the music stream without looping, through the AsyncPlayer supplied
 * at construction.
 */
package com.miritor.happyhalloweencoloringgame;

import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

/**
 * The sound button: plays the sound of the picture shown now.
 */
public class SoundClickListener implements View.OnClickListener {
    private final ColoringBook coloringBook;
    private final AsyncPlayer player;

    public SoundClickListener(ColoringBook coloringBook, AsyncPlayer player) {
        this.coloringBook = coloringBook;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        Uri sound = Uri.parse("android.resource://" + coloringBook.getPackageName() + "/" + coloringBook.soundResId);
        player.play(coloringBook, sound, false, AudioManager.STREAM_MUSIC);
    }
}
