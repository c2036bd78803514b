// Stand-in for Minecraft's player inventory: 36 main slots (0 to 8 the hotbar), then 4 armor slots and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;

    public Inventory() {
        super(INVENTORY_SIZE + 5);
    }
}
