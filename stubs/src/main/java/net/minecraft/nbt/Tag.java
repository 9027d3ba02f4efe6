// Stand-in for Minecraft's NBT Tag: a saved value with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_INT_ARRAY = 11;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();
}
