// Stand-in for Minecraft's block entity: only a type here, so an interface.
package net.minecraft.world.level.block.entity;

public interface BlockEntity {}
