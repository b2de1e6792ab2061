/*
 * Holds one string constant naming a permission, nested inside a permission class.
 */
package com.zenvitra;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.vr.doubleexposure.permission.C2D_MESSAGE";
    }
}
