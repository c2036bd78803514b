// Stand-in for Minecraft's item particle: a particle type drawn with an item's look.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStackTemplate;

public record ItemParticleOption(String type, ItemStackTemplate item) {}
