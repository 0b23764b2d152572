// Stand-in for Fabric: keeps the kits it is started with; does nothing else.
package io.fabric.sdk.android;

public final class Fabric {
    private final Kit[] kits;

    private Fabric(Kit[] kits) { this.kits = kits; }
    public static Fabric with(android.content.Context context, Kit... kits) { return new Fabric(kits); }
}
