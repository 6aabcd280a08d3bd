/*
 * Builds, once at class load, a fixed table that maps a key type to its instances by slot index,
 * and hands that table out through getRegistry. One LifecycleHook sits under AppInitializer and
 * six service objects under ServiceImpl, all created eagerly in the static block, so their
 * constructors run when this class is first loaded.
 */
package com.app.registry;

import android.util.SparseArray;

import java.util.HashMap;

import com.ah.init.AppInitializer;
import com.app.lifecycle.LifecycleHook;
import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.StringDecoder;

public final class ObjectRegistry implements StringDecoder {

    // Key type -> instances stored by slot index
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        // Slot 0 holds the only initializer; slot numbers are just SparseArray keys and need not
        // be contiguous.
        SparseArray<Object> componentMap = new SparseArray<>();
        componentMap.put(0, new LifecycleHook());
        registry.put(AppInitializer.class, componentMap);

        // The module services (@ServiceImpl); the start drives each by the service type it has.
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, new app.core.analytics.AnalyticsServiceImpl());
        services.put(1, new app.core.social.SocialServiceImpl());
        services.put(2, new app.cache.usage.AnalyticsServiceImpl());
        services.put(3, new app.core.app.service.AnalyticsSdk());
        services.put(4, new app.page.service.PageServiceImpl());
        services.put(5, new app.ads.core.impl.StringDecoder());
        registry.put(ServiceImpl.class, services);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        // The static map itself is returned, so a caller that changes it changes what every later
        // caller sees.
        return registry;
    }

}
