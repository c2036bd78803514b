// Stand-in for Minecraft's barrel: 27 slots.
package net.minecraft.world.level.block.entity;

public class BarrelBlockEntity extends BaseContainerBlockEntity {
    public BarrelBlockEntity() {
        super(27);
    }
}
