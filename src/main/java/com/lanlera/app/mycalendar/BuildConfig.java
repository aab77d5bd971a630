package com.lanlera.app.mycalendar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
