package com.zalsalia.person.fireworksconvergence.export;

import com.facebook.soloader.SoLoader;

/**
 * The host's part: Robolectric has no native library folder, so Fresco's SoLoader runs in test mode
 * before MyApplication initializes Fresco.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
