// Stand-in for Minecraft's AttributeSupplier: the attributes (health, speed...) of a living entity type.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {

    /**
     * Takes no attributes; Minecraft's builder has add methods.
     */
    public static class Builder {

        public AttributeSupplier build() {
            return new AttributeSupplier();
        }
    }
}
