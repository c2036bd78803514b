/*
 * Checks the NeoForge deposit by calling DrateVexService.deposit directly: which slots and stacks
 * move, the fill order, which containers are skipped, the cases where nothing happens, what each
 * setting changes and the cap on queued trails. Containers are placed by block position around a
 * player at 0.5, 64, 0.5. After each test the config spec is reset and trails are drained, so
 * neither settings nor particles carry into the next test.
 */
package dev.dratevex;

import static host.StandInHost.contents;
import static host.StandInHost.place;
import static host.StandInHost.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import host.StandInHost;
import host.StandInHost.Loader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules the NeoForge deposit rests on; the Fabric copy follows the same ones. */
class DepositRulesTest {
    /**
     * StandInHost.start caches by name, so this is the same NeoForge Loader that QuickStackTest
     * uses.
     */
    private static final Loader NEOFORGE = StandInHost.start("neoforge");
    private final ServerLevel level = new ServerLevel();

    private static ItemStack stone(int count) {
        return new ItemStack("stone", count);
    }

    private static ItemStack pearls(int count) {
        return new ItemStack("ender_pearl", count, 16, "");
    }

    @AfterEach
    void reset() {
        DrateVexConfig.SPEC.reset();
        QuickStackTest.drainTrails(NEOFORGE);
    }

    @Test
    void onlySameItemAndComponentsFromMainSlotsMove() {
        ChestBlockEntity chest = place(level, new ChestBlockEntity(), 2, 64, 0, stone(1));
        ServerPlayer player = player(level, stone(3), new ItemStack("sand", 4), new ItemStack("stone", 2, 64, "name=Lucky"));
        // Slots 36 and 40 lie past the 36 main slots counted by Inventory.INVENTORY_SIZE, so their
        // stone stays even though the chest takes stone.
        player.getInventory().setItem(36, stone(1));
        player.getInventory().setItem(40, stone(1));
        DrateVexService.deposit(player);
        // The chest's 1 plus slot 0's 3 gives 4; sand has no matching stack nearby and the named
        // stone's components differ, so both stay.
        assertEquals(" [0] 4 stone", contents(chest));
        assertEquals(" [1] 4 sand [2] 2 stone name=Lucky [36] 1 stone [40] 1 stone", contents(player.getInventory()));
    }

    @Test
    void nearestFirstTopsUpBeforeEmptySlotsWithinStackLimits() {
        ChestBlockEntity far = place(level, new ChestBlockEntity(), -5, 64, 0, pearls(1));
        ChestBlockEntity near = place(level, new ChestBlockEntity(), 2, 64, 0, ItemStack.EMPTY, pearls(10));
        DrateVexService.deposit(player(level, pearls(16), pearls(14)));
        // The near chest fills first: slot 1 tops up by 6 to 16, then empty slot 0 takes 16 and
        // slot 2 the last 8 of the 30 pearls.
        assertEquals(" [0] 16 ender_pearl [1] 16 ender_pearl [2] 8 ender_pearl", contents(near));
        assertEquals(" [0] 1 ender_pearl", contents(far));
    }

    @Test
    void lockedOutOfRangeAndUnloadedContainersAreSkipped() {
        place(level, new ChestBlockEntity(), 1, 64, 0, stone(1)).locked = true;
        place(level, new BarrelBlockEntity(), 0, 64, 1, stone(1)).locked = true;
        // Inside the 25-block cube but outside the sphere of radius 12.
        place(level, new ChestBlockEntity(), 9, 64, 9, stone(1));
        // Block x -3 is in chunk -1 (x >> 4) and z 0 is in chunk 0, so the next chest sits in the
        // unloaded chunk.
        level.unloadChunk(-1, 0);
        place(level, new ChestBlockEntity(), -3, 64, 0, stone(1));
        ServerPlayer player = player(level, stone(5));
        DrateVexService.deposit(player);
        assertEquals(" [0] 5 stone", contents(player.getInventory()));
        assertTrue(level.sounds.isEmpty());
    }

    @Test
    void nothingMovesAndNoSoundWhenDisabledFullOrNotAServerPlayer() {
        place(level, new ChestBlockEntity(), 2, 64, 0, stone(1));
        ServerPlayer player = player(level, stone(5));
        DrateVexConfig.ENABLED.set(false);
        DrateVexService.deposit(player);
        DrateVexConfig.ENABLED.set(true);
        // A plain Player, not a ServerPlayer, is the local player when the request is sent, and
        // its 5 stone must stay.
        Player client = new Player() {};
        client.getInventory().setItem(0, stone(5));
        Minecraft.getInstance().player = client;
        ClientPacketDistributor.sendToServer(new DrateVexPayload());
        // This goes at the first chest's position, so it replaces that chest in the level's map,
        // and with all 27 slots full it leaves no room.
        place(level, new ChestBlockEntity(), 2, 64, 0, Stream.generate(() -> stone(64)).limit(27).toArray(ItemStack[]::new));
        DrateVexService.deposit(player);
        assertEquals(" [0] 5 stone", contents(player.getInventory()));
        assertEquals(" [0] 5 stone", contents(client.getInventory()));
        assertTrue(level.sounds.isEmpty());
        assertTrue(level.particles.isEmpty());
    }

    @Test
    void settingsTakeEffect() {
        DrateVexConfig.INCLUDE_HOTBAR.set(false);
        DrateVexConfig.SEARCH_RADIUS.set(4);
        DrateVexConfig.SHOW_ITEM_PARTICLES.set(false);
        DrateVexConfig.SOUND_VOLUME.set(0.5);
        ChestBlockEntity near = place(level, new ChestBlockEntity(), 2, 64, 0, stone(1));
        ChestBlockEntity far = place(level, new ChestBlockEntity(), 5, 64, 0, new ItemStack("dirt", 1));
        ServerPlayer player = player(level, stone(5));
        Inventory inventory = player.getInventory();
        // Slot 9 is the first slot after the hotbar, so with the hotbar excluded only slots 9 and
        // 10 may give items.
        inventory.setItem(9, stone(3));
        inventory.setItem(10, new ItemStack("dirt", 2));
        DrateVexService.deposit(player);
        // The chest's 1 plus slot 9's 3 gives 4; slot 0's 5 stone is in the hotbar and stays.
        assertEquals(" [0] 4 stone", contents(near));
        // The dirt chest 5 blocks away is past radius 4, so it keeps its 1 dirt.
        assertEquals(" [0] 1 dirt", contents(far));
        assertEquals(0.5F, level.sounds.get(0).volume());
        QuickStackTest.drainTrails(NEOFORGE);
        assertTrue(level.particles.isEmpty());

        DrateVexConfig.PLAY_SOUNDS.set(false);
        inventory.setItem(9, stone(3));
        DrateVexService.deposit(player);
        assertEquals(" [0] 7 stone", contents(near));
        assertEquals(1, level.sounds.size());
    }

    @Test
    void trailsFollowTheirSettingsAndAtMost128AreQueued() {
        DrateVexConfig.PARTICLE_STEPS.set(4);
        DrateVexConfig.ANIMATION_TICKS_PER_STEP.set(2);
        DrateVexConfig.PARTICLE_ARC_HEIGHT.set(0.0);
        place(level, new ChestBlockEntity(), 2, 64, 0, stone(1));
        ServerPlayer player = player(level);
        // 4 deposits of 36 single stones ask for 144 trails.
        for (int deposit = 0; deposit < 4; deposit++) {
            for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) player.getInventory().setItem(slot, stone(1));
            DrateVexService.deposit(player);
        }
        // With two ticks per step this first tick draws nothing; the next draws one point for each
        // kept trail, and only 128 of the 144 were kept.
        NEOFORGE.serverTick().run();
        assertTrue(level.particles.isEmpty());
        NEOFORGE.serverTick().run();
        assertEquals(128, level.particles.size());
        QuickStackTest.drainTrails(NEOFORGE);
        assertEquals(128 * 4, level.particles.size());
        // With no arc the first point lies a fifth of the way along the straight line.
        assertEquals(0.5 + 2.0 / 5, level.particles.get(0).at().x, 1e-9);
        // The start height is 64 + 1.17 = 65.17 and the end is 64.85, which is 0.85 above the
        // chest's block; a fifth of the 0.32 drop gives 65.106.
        assertEquals(64 + 1.17 + (64.85 - 65.17) / 5, level.particles.get(0).at().y, 1e-6);
    }
}
