// Stand-in for Minecraft's LivingEntity: an entity whose type must have been given attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public static final Map<EntityType<?>, AttributeSupplier> DEFAULT_ATTRIBUTES =
            new HashMap<>(Map.of(EntityType.PLAYER, new AttributeSupplier()));

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        if (!DEFAULT_ATTRIBUTES.containsKey(type)) throw new IllegalStateException("Entity " + type + " has no attributes");
    }
}
