package com.prisavex.lymo;

/**
 * The app's Application as the tests run it (set in robolectric.properties). Robolectric calls
 * onTerminate after every test, which a device never does; PhiliosApplication's onTerminate quits
 * DatabaseHelper's static worker thread, so every later test in the same sandbox would lose its
 * database writes. Here it is left out.
 */
public class TestApplication extends PhiliosApplication {
    @Override
    public void onTerminate() {
    }
}
