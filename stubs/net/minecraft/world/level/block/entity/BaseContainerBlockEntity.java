// Stand-in for Minecraft's container block entity: its slots, and a lock that stops players opening it.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

public abstract class BaseContainerBlockEntity extends SimpleContainer implements BlockEntity {
    public boolean locked;

    protected BaseContainerBlockEntity(int size) {
        super(size);
    }

    public boolean canOpen(Player player) {
        return !locked;
    }
}
