package com.meltanex;

/**
 * Class containing the supported permissions.
 */
public final class Manifest {

    /**
     * Holds the app's C2D_MESSAGE permission name, which must match the name declared in the app
     * manifest.
     */
    public static final class permission {

public static final String C2D_MESSAGE="com.meltanex.permission.C2D_MESSAGE";

}
}
