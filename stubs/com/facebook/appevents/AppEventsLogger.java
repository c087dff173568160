package com.facebook.appevents;

/**
 * Stand-in for Facebook's app events logger: MainActivity only declares a field of it.
 */
public class AppEventsLogger {
}
