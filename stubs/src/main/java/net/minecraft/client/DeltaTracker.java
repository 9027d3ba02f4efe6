// Stand-in for Minecraft's DeltaTracker: frame timing handed to HUD layers; the stand-in has no frame time.
package net.minecraft.client;

/**
 * No methods here; Minecraft's reports frame and tick deltas.
 */
public interface DeltaTracker {
}
