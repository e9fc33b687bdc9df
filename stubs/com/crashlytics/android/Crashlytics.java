// Stand-in for Crashlytics' Crashlytics kit: a Fabric kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Crash reporting kit. The stand-in only exists to be passed to Fabric.with.
 */
public class Crashlytics extends Kit {
}
