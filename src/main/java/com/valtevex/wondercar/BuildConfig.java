package com.valtevex.wondercar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
