package com.zalririx.applecabs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
