/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.prisavex.lymo;

public final class Manifest {

    public final static class permission {
        public final static String C2D_MESSAGE = "com.getlymo.app.gcm.permission.C2D_MESSAGE";
        public final static String WRITE_PRODUCT = "com.getlymo.app.permission.WRITE_PRODUCT";
    }

}
