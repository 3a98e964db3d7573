/*
 * The option arrives as its localised label string, not as an index.
 */
package com.miritor.happyhalloweencoloringgame;

/**
 * Receives the option picked in the share menu.
 */
public interface ShareOptionListener {
    void onShareOption(String option);
}
