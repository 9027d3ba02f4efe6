// Stand-in for Minecraft's Player: a named living entity with an inventory and an open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    /**
     * Null when no menu is open, unlike Minecraft, where it falls back to the player's inventory
     * menu.
     */
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /**
     * Prints to standard output instead of sending the message to the client.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[" + gameProfile.getName() + (actionBar ? " actionbar] " : "] ") + message.getString());
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        System.out.println("dropped " + stack + " at " + blockPosition());
    }
}
