// Stand-in for Fabric: Fabric.with takes the given kits once per process and keeps them for getKit.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric() {
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            Fabric fabric = new Fabric();
            for (Kit kit : kits) {
                fabric.kits.put(kit.getClass(), kit);
            }
            singleton = fabric;
        }
        return singleton;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        // Gives null before with, while Fabric's getKit throws IllegalStateException then.
        return singleton == null ? null : type.cast(singleton.kits.get(type));
    }
}
