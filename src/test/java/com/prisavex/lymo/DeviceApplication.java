package com.prisavex.lymo;

/**
 * The Application as a device runs it, for the tests (named in robolectric.properties): a device never
 * calls onTerminate, but Robolectric calls it after every test, and PhiliosApplication's onTerminate quits
 * DatabaseHelper's static DB thread, which no later test in the same JVM could then use.
 */
public class DeviceApplication extends PhiliosApplication {
    @Override
    public void onTerminate() {
    }
}
