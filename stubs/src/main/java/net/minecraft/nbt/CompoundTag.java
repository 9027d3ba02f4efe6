// Stand-in for Minecraft's CompoundTag: named values in save data.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID uuid) {
        values.put(key, NbtUtils.createUUID(uuid));
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /**
     * Only a stored int reads back; Minecraft converts any stored number.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Double d ? d : 0;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public UUID getUUID(String key) {
        return NbtUtils.loadUUID((Tag) values.get(key));
    }

    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.size() == 0 || l.getElementType() == type) ? l : new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }
}
