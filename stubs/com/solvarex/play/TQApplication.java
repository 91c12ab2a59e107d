package com.solvarex.play;

import android.app.Application;

/**
 * Stand-in for the game host's Application (its Unity player). Not the host itself: it only lets
 * the adapter run.
 */
public class TQApplication extends Application {
}
