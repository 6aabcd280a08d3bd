package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the mediation ad SDK's reward of a watched video (the SDK is an outside ad service). */
public class MMAdReward {
}
