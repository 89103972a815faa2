package com.ralvania;

/**
 * The host's part under Robolectric: Fresco's SoLoader needs a native library folder, which
 * Robolectric leaves unset. Robolectric uses this class in place of RalvaNia.
 */
public class TestRalvaNia extends RalvaNia {

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so the folder is present when start-up needs it.
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
