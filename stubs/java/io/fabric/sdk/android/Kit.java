// Stand-in for Fabric's Kit: base type of the SDK kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {}
