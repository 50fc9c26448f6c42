package com.example.airdetector;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
