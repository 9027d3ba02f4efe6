// Stand-in for Minecraft's SimpleContainer: a fixed number of item slots.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * Stores the stack as given; Minecraft's SimpleContainer also calls setChanged here.
     */
    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) if (!stack.isEmpty()) list.add(stack.save(registries));
        return list;
    }

    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        Arrays.fill(items, ItemStack.EMPTY);
        for (int i = 0; i < list.size() && i < items.length; i++) {
            items[i] = ItemStack.parseOptional(registries, (CompoundTag) list.get(i));
        }
    }
}
