package com.pt.MoTa.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
