/*
 * The option arrives as its label text, for example "New Image", not as an index.
 */
package com.miritor.happyhalloweencoloringgame;

/**
 * Receives the option picked in the main menu.
 */
public interface MenuOptionListener {
    void onMenuOption(String option);
}
