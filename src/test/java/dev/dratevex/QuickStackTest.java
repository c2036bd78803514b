/*
 * Runs each feature through the host's start of a loader, as the game would reach it: config and
 * payload registration, the payload codecs, the inventory-screen button, the key, a deposit with
 * its sound, and the particle trail. Parameterized tests repeat the checks for "neoforge" and
 * "fabric". StandInHost.start returns one cached Loader per name, so both builds live in the same
 * JVM and a test can find trails that another test left queued. DepositRulesTest also uses
 * drainTrails and request.
 */
package dev.dratevex;

import static host.StandInHost.contents;
import static host.StandInHost.place;
import static host.StandInHost.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.util.List;

import host.StandInHost;
import host.StandInHost.Loader;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** One test per feature, through each loader's start as the stand-in host joins it. */
class QuickStackTest {
    /** Enough server ticks to finish any queued trail (16 steps, 5 ticks each). */
    static void drainTrails(Loader loader) {
        // DepositRulesTest's 4 steps of 2 ticks and the default 7 steps of 1 tick both finish well
        // inside these 80 ticks.
        for (int tick = 0; tick < 80; tick++) loader.serverTick().run();
    }

    /** A key press drained by one client tick: one request. */
    static void request(Loader loader) {
        // The press only leaves a pending click; no request is sent until the client tick handler
        // takes it.
        loader.key().press();
        loader.clientTick().run();
    }

    /** A chest two blocks away holding 1 stone, and a player holding 5. */
    private static ChestBlockEntity stoneChest(ServerLevel level) {
        // player also makes this the local player, so a later request deposits from this inventory
        // even though the returned player is dropped.
        player(level, new ItemStack("stone", 5));
        return place(level, new ChestBlockEntity(), 2, 64, 0, new ItemStack("stone", 1));
    }

    @Test
    void neoForgeStartRegistersConfigAndPayload() {
        StandInHost.start("neoforge");
        // The container keeps configs by type, so this shows the mod handed over its own SPEC as a
        // COMMON config.
        assertSame(DrateVexConfig.SPEC, StandInHost.NEOFORGE_CONTAINER.configs.get(ModConfig.Type.COMMON));
        assertEquals("1", RegisterPayloadHandlersEvent.SERVER_BOUND.get(DrateVexPayload.TYPE).version());
    }

    @Test
    void fabricStartLoadsConfigAndRegistersPayload() {
        StandInHost.start("fabric");
        // start is cached, so if Fabric was already started this only checks the file that the
        // earlier start left in CONFIG_DIR.
        assertTrue(Files.exists(StandInHost.CONFIG_DIR.resolve("dratevex.json")));
        assertTrue(PayloadTypeRegistry.serverboundPlay().codecs.containsKey(dev.dratevex.fabric.DrateVexPayload.TYPE));
        assertTrue(ServerPlayNetworking.RECEIVERS.containsKey(dev.dratevex.fabric.DrateVexPayload.TYPE));
    }

    @Test
    void payloadsWriteNothingAndDecodeToOneInstance() {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        DrateVexPayload.STREAM_CODEC.encode(buffer, new DrateVexPayload());
        assertSame(DrateVexPayload.STREAM_CODEC.decode(buffer), DrateVexPayload.STREAM_CODEC.decode(buffer));
        dev.dratevex.fabric.DrateVexPayload.CODEC.encode(buffer, new dev.dratevex.fabric.DrateVexPayload());
        assertSame(dev.dratevex.fabric.DrateVexPayload.CODEC.decode(buffer), dev.dratevex.fabric.DrateVexPayload.CODEC.decode(buffer));
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "fabric"})
    void buttonOnlyOnInventoryScreenSendsARequest(String name) {
        Loader loader = StandInHost.start(name);
        Screen other = new Screen();
        loader.screenInit().accept(other);
        // A plain Screen gets no button.
        assertTrue(other.renderables.isEmpty());

        InventoryScreen screen = new InventoryScreen();
        screen.init(427, 240);
        loader.screenInit().accept(screen);
        assertEquals(1, screen.renderables.size());
        AbstractButton button = screen.renderables.get(0);
        assertEquals(List.of(screen.leftPos + 152, screen.topPos + 6, 16, 16), List.of(button.x, button.y, button.width, button.height));
        assertEquals("Quick Stack", button.message.getString());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        button.render(graphics);
        // The point 277, 43 is leftPos + 152 and topPos + 6, so this 427 by 240 screen puts the
        // inventory at 125, 37.
        assertEquals(List.of("dratevex:quick_stack_button with gui_textured at 277,43 size 16x16"), graphics.drawn);
        NarrationElementOutput narration = new NarrationElementOutput();
        button.narrate(narration);
        assertEquals(List.of("Button: Quick Stack"), narration.narrated);

        ChestBlockEntity chest = stoneChest(new ServerLevel());
        button.onPress(new InputWithModifiers() {});
        // Pressing the button deposits at once into the fresh level's chest: its 1 stone plus the
        // player's 5.
        assertEquals(" [0] 6 stone", contents(chest));
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "fabric"})
    void keyWithItsCategoryDrainsEveryPress(String name) {
        Loader loader = StandInHost.start(name);
        KeyMapping key = loader.key();
        assertEquals("key.dratevex.quick_stack", key.name);
        assertEquals(List.of(InputConstants.Type.KEYSYM, InputConstants.KEY_V), List.of(key.type, key.defaultKey));
        assertTrue(KeyMapping.REGISTERED.contains(key));
        // This compares by identity, not equals, so the key must hold the very category object
        // that was registered.
        assertTrue(KeyMapping.Category.REGISTERED.stream().anyMatch(category -> category == key.category));
        assertEquals(Identifier.fromNamespaceAndPath("dratevex", "controls"), key.category.id());
        assertEquals("Quick Stack", key.category.label().getString());

        ChestBlockEntity chest = stoneChest(new ServerLevel());
        key.press();
        request(loader);
        // Two presses before one client tick leave no pending click after it; the chest still
        // holds 6 because the first deposit moved all 5 stone and a second would find none.
        assertFalse(key.consumeClick());
        assertEquals(" [0] 6 stone", contents(chest));
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "fabric"})
    void depositFillsContainersHoldingTheItemWithOneSound(String name) {
        Loader loader = StandInHost.start(name);
        ServerLevel level = new ServerLevel();
        ChestBlockEntity chest = place(level, new ChestBlockEntity(), 2, 64, 0, new ItemStack("stone", 1));
        BarrelBlockEntity barrel = place(level, new BarrelBlockEntity(), 0, 63, -3, new ItemStack("dirt", 1));
        ServerPlayer player = player(level, new ItemStack("stone", 5), new ItemStack("dirt", 7), new ItemStack("sand", 3));
        request(loader);
        assertEquals(" [0] 6 stone", contents(chest));
        assertEquals(" [0] 8 dirt", contents(barrel));
        assertEquals(" [2] 3 sand", contents(player.getInventory()));
        // One sound covers both containers, played at the player's block position with the default
        // volume 0.18.
        assertEquals(List.of(new ServerLevel.Sound(new BlockPos(0, 64, 0), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.18F, 1.25F)),
            level.sounds);
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "fabric"})
    void trailDrawsOnePointEachServerTickAlongAnArc(String name) {
        Loader loader = StandInHost.start(name);
        // Other tests may have left trails queued on this cached loader, so they are drawn out
        // first and the particle count starts at zero.
        drainTrails(loader);
        ServerLevel level = new ServerLevel();
        stoneChest(level);
        request(loader);
        // Nothing is drawn until a server tick.
        assertTrue(level.particles.isEmpty());
        loader.serverTick().run();
        assertEquals(1, level.particles.size());
        drainTrails(loader);
        // The default 7 steps give 7 points.
        assertEquals(7, level.particles.size());
        // The fourth of seven points is halfway from the player's chest height to above the chest, lifted by the arc.
        ServerLevel.Particle middle = level.particles.get(3);
        assertEquals("1 stone", middle.option().item().item().toString());
        // This is halfway between the player's x of 0.5 and the chest's centre at 2.5.
        assertEquals(1.5, middle.at().x, 1e-9);
        // 1.8 × 0.65 = 1.17, so (65.17 + 64.85) / 2 = 65.01, and adding the default arc height 0.7
        // gives 65.71.
        assertEquals((64 + 1.8 * 0.65 + 64.85) / 2 + 0.7, middle.at().y, 1e-6);
    }
}
