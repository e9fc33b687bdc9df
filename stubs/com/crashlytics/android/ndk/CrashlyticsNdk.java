// Stand-in for Crashlytics' CrashlyticsNdk kit: a Fabric kit for native crashes that reports nothing.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/**
 * Native crash reporting kit. The stand-in only exists to be passed to Fabric.with.
 */
public class CrashlyticsNdk extends Kit {
}
