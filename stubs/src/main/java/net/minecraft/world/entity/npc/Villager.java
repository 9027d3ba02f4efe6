// Stand-in for Minecraft's Villager: the mob that trades; the stand-in keeps only what a mob has.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class Villager extends Mob {

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /**
     * Empty; Minecraft's sets movement speed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return new AttributeSupplier.Builder();
    }
}
