// Stand-in for Minecraft's player Inventory: 36 slots, 0 to 8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        // Armor and off-hand slots, which Minecraft adds, are absent here.
        super(36);
        this.player = player;
    }

    // Merges into equal stacks, then fills empty slots; what does not fit stays in the stack.
    public boolean add(ItemStack stack) {
        for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
            ItemStack in = getItem(i);
            if (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
                int n = Math.min(stack.getCount(), stack.getMaxStackSize() - in.getCount());
                in.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
            if (getItem(i).isEmpty()) setItem(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.isEmpty();
    }
}
