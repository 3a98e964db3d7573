package com.miritor.happyhalloweencoloringgame;

import android.app.Application;

/**
 * Application object that sets the context class loader of the current thread
 * to the one that loaded the app's classes.
 */
public class ColoringBookApp extends Application {

	/**
	 * Runs when the application object is created, before any activity, and sets the loader only
	 * for the thread running this constructor.
	 */
	public ColoringBookApp() {
		applyContextClassLoader();
	}

	private static void applyContextClassLoader() {
		ClassLoader classLoader = ColoringBook.class.getClassLoader();
		Thread.currentThread().setContextClassLoader(classLoader);
	}

}
