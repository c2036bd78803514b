// Stand-in for Minecraft's container: a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    default int getMaxStackSize(ItemStack stack) {
        return Math.min(99, stack.getMaxStackSize());
    }

    default void setChanged() {}
}
