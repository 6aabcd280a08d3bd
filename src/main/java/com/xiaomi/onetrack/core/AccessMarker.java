package com.xiaomi.onetrack.core;

/** Marks the constructor of {@link EventRecord} that its {@link EventRecord.Builder} calls. */
public final class AccessMarker {
    private AccessMarker() {
    }
}
