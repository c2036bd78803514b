// Stand-in for Minecraft's sound events.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final String ITEM_PICKUP = "minecraft:entity.item.pickup";
}
