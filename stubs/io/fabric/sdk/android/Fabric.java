// Stand-in for Fabric's Fabric entry point: keeps the kits it is started with and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Started once from Application.onCreate. Nothing is sent anywhere; the kits are only kept.
 */
public class Fabric {

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /**
     * Keeps the given kits and returns the started instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        List<Kit> list = new ArrayList<>();
        if (kits != null) {
            list.addAll(Arrays.asList(kits));
        }
        return new Fabric(context, list);
    }
}
