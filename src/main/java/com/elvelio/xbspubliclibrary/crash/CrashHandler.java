package com.elvelio.xbspubliclibrary.crash;

/**
 * Hands every uncaught exception to the handler the app installs.
 */
public class CrashHandler {

    public static void install(Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
