/*
 * Holds the app's custom permission names as string constants that code can refer to.
 */
package com.zalririx.applecabs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalririx.applecabs.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.zalririx.applecabs.permission.MAPS_RECEIVE";
    }
}
