package com.zallenex.mosquito;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
