package com.ixvorix.stvv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixvorix.denbosch";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "denbosch";
    public static final int VERSION_CODE = 17;
    public static final String VERSION_NAME = "2.8.4";
    // Fields from build type: release
    public static final String NAME = "denbosch";
    public static final String SERVER = "aws";
}
