package com.xyi.xz;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the social SDK's manager (a social service, not served here): it accepts the calls
 * and keeps what it was given (each activity step as "create/resume/pause:ClassName"); it reports
 * nothing anywhere.
 */
public final class SocialManager {
    private static final SocialManager INSTANCE = new SocialManager();

    public boolean initialized;
    public final List<String> steps = Collections.synchronizedList(new ArrayList<String>());

    private SocialManager() {
    }

    public static SocialManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public void activityOnCreate(Activity activity) {
        steps.add("create:" + activity.getClass().getName());
    }

    public void activityOnResume(Activity activity) {
        steps.add("resume:" + activity.getClass().getName());
    }

    public void activityOnPause(Activity activity) {
        steps.add("pause:" + activity.getClass().getName());
    }
}
