package com.zenriria.ghr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
