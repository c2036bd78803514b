// Stand-in for Minecraft's client: the local player, whose requests the stand-in network hands to the server.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Player player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
