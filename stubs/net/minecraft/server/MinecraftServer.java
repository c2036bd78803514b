// Stand-in for Minecraft's server, handed to server tick listeners.
package net.minecraft.server;

public class MinecraftServer {}
