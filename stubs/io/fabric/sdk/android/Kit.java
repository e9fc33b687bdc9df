// Stand-in for Fabric's Kit: the base type of what Fabric.with accepts.
package io.fabric.sdk.android;

/**
 * One feature handed to Fabric.with, e.g. crash reporting.
 */
public abstract class Kit {
}
