package com.prisavex.lymo.toolbox;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Provides access to the {@link ContainerHolder} object.
 */
public class ContainerHolderSingleton {
    /**
     * Starts as null, and getContainerHolder returns null until setContainerHolder has run.
     */
    private static ContainerHolder containerHolder;

    /**
     * Utility class; don't instantiate.
     */
    private ContainerHolderSingleton() {
    }

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder c) {
        containerHolder = c;
    }

}
