package com.app.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.lifecycle.impl.LifecycleImpl;
import app.sdk.base.core.registry.ComponentRegistry;
import app.sdk.base.core.registry.keys.ComponentKey;

public final class ObjectRegistry implements ComponentRegistry {

    // Key type -> instances stored by slot index
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> componentMap = new SparseArray<>();
        componentMap.put(0, new LifecycleImpl());
        registry.put(ComponentKey.class, componentMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }

}
