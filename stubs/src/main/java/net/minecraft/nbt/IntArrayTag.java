// Stand-in for Minecraft's IntArrayTag: an int array in save data.
package net.minecraft.nbt;

public record IntArrayTag(int[] data) implements Tag {

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }
}
