// Stand-in for Minecraft's network buffer; the only codec here, the unit codec, writes nothing to it.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {}
