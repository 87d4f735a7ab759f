package com.taltador.a2zcomputershortcut;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.taltador.a2zcomputershortcut";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.1.0";
}
