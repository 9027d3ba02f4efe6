// Stand-in for Minecraft's InteractionResult: how a use or an interaction ended.
package net.minecraft.world;

/**
 * Minecraft also has FAIL, among others.
 */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS;

    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
