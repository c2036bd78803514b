// Stand-in host: does the part of NeoForge's or Fabric's loader and of the game for one run of the mod, and prints what a player would see.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import dev.dratevex.DrateVex;
import dev.dratevex.DrateVexClientEvents;
import dev.dratevex.DrateVexKeys;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class StandInHost {
    public static final Path CONFIG_DIR = Path.of("target", "stand-in-host", "config");
    public static final ModContainer NEOFORGE_CONTAINER = new ModContainer();
    private static final Map<String, Loader> STARTED = new HashMap<>();

    /** The started mod's key, and how the host fires a screen's init, a client tick and a server tick into it. */
    public record Loader(KeyMapping key, Consumer<Screen> screenInit, Runnable clientTick, Runnable serverTick) {}

    public static void main(String[] args) throws IOException {
        // The event bus logs through log4j's API; its simple logger needs no log4j-core.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        if (args.length != 1 || !(args[0].equals("neoforge") || args[0].equals("fabric"))) {
            System.err.println("usage: StandInHost neoforge|fabric");
            System.exit(2);
        }
        Path configFile = CONFIG_DIR.resolve("dratevex.json");
        if (args[0].equals("fabric")) {
            System.out.println("Config " + configFile + " read: " + (Files.exists(configFile) ? Files.readString(configFile) : "(none)"));
        }
        Loader loader = start(args[0]);
        if (args[0].equals("fabric")) System.out.println("Config " + configFile + " written: " + Files.readString(configFile));
        KeyMapping key = loader.key();
        System.out.println("Key " + key.name + " \"" + Component.translatable(key.name).getString() + "\", default " + key.type
            + " " + key.defaultKey + ", category " + key.category.id() + " \"" + key.category.label().getString() + "\"");

        ServerLevel level = new ServerLevel();
        level.unloadChunk(-1, -1);
        ServerPlayer player = player(level, new ItemStack("cobblestone", 64), new ItemStack("torch", 20));
        Inventory inventory = player.getInventory();
        inventory.setItem(9, new ItemStack("cobblestone", 30));
        inventory.setItem(10, new ItemStack("dirt", 40));
        inventory.setItem(11, new ItemStack("ender_pearl", 12, 16, ""));
        inventory.setItem(12, new ItemStack("bread", 5));
        inventory.setItem(13, new ItemStack("diamond", 3));
        inventory.setItem(14, new ItemStack("cobblestone", 20, 64, "name=Lucky"));
        place(level, new ChestBlockEntity(), 2, 64, 0, new ItemStack("cobblestone", 50), new ItemStack("dirt", 10));
        place(level, new BarrelBlockEntity(), -5, 64, 3, new ItemStack("cobblestone", 1), new ItemStack("torch", 1));
        place(level, new ChestBlockEntity(), 0, 65, 8, new ItemStack("ender_pearl", 10, 16, ""));
        place(level, new BarrelBlockEntity(), 3, 64, -3, new ItemStack("stone", 5));
        place(level, new ChestBlockEntity(), 1, 64, 1, new ItemStack("bread", 1)).locked = true;
        place(level, new ChestBlockEntity(), 13, 64, 0, new ItemStack("diamond", 1));
        place(level, new ChestBlockEntity(), -10, 64, -3, new ItemStack("dirt", 1));
        System.out.println("Before (chunk -1,-1 unloaded):");
        show(level, player);

        InventoryScreen screen = new InventoryScreen();
        screen.init(427, 240);
        loader.screenInit().accept(screen);
        AbstractButton button = screen.renderables.get(0);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        button.render(graphics);
        NarrationElementOutput narration = new NarrationElementOutput();
        button.narrate(narration);
        System.out.println("Inventory screen at " + screen.leftPos + "," + screen.topPos + ": button \"" + button.message.getString()
            + "\" at " + button.x + "," + button.y + " size " + button.width + "x" + button.height
            + "; drew " + graphics.drawn + "; narrated " + narration.narrated);
        System.out.println("Pressing the button:");
        button.onPress(new InputWithModifiers() {});
        show(level, player);

        System.out.println("Picking up 10 dirt, pressing the key, one client tick:");
        inventory.setItem(10, new ItemStack("dirt", 10));
        key.press();
        loader.clientTick().run();
        show(level, player);

        for (int tick = 0; tick < 20; tick++) loader.serverTick().run();
        System.out.println("Particles sent over 20 server ticks: " + level.particles.size());
        level.particles.forEach(particle -> System.out.println("  " + particle.option().type() + " "
            + particle.option().item().item() + " at " + particle.at()));
    }

    public static synchronized Loader start(String name) {
        // Unlike the game, where a loader starts once, each loader here starts at most once per
        // JVM and later calls return the cached Loader, so all tests share one started mod per
        // loader; any name other than fabric starts NeoForge.
        return STARTED.computeIfAbsent(name, loader -> loader.equals("fabric") ? startFabric() : startNeoForge());
    }

    /** A player at 0.5, 64, 0.5 holding the stacks in slots 0, 1, 2 and on; the local player too. */
    public static ServerPlayer player(ServerLevel level, ItemStack... stacks) {
        ServerPlayer player = new ServerPlayer(level);
        for (int slot = 0; slot < stacks.length; slot++) player.getInventory().setItem(slot, stacks[slot]);
        // This one ServerPlayer also becomes Minecraft's local player, unlike the game, where the
        // client's player and the server's player are separate objects, so client-side code and
        // the deposit act on one inventory.
        Minecraft.getInstance().player = player;
        return player;
    }

    public static <T extends BaseContainerBlockEntity> T place(ServerLevel level, T container, int x, int y, int z, ItemStack... stacks) {
        for (int slot = 0; slot < stacks.length; slot++) container.setItem(slot, stacks[slot]);
        level.blockEntities.put(new BlockPos(x, y, z), container);
        return container;
    }

    private static Loader startNeoForge() {
        // The loader constructs the @Mod class whose id neoforge.mods.toml declares.
        String modId = DrateVex.class.getAnnotation(Mod.class).value();
        // This is a plain text search for the exact modId line, unlike NeoForge, which parses
        // neoforge.mods.toml as TOML.
        if (!resource("META-INF/neoforge.mods.toml").contains("modId = \"" + modId + "\"")) {
            throw new IllegalStateException("neoforge.mods.toml does not declare " + modId);
        }
        IEventBus modBus = BusBuilder.builder().build();
        new DrateVex(modBus, NEOFORGE_CONTAINER);
        modBus.register(DrateVexKeys.class);
        NeoForge.EVENT_BUS.register(DrateVexClientEvents.class);
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        return new Loader(KeyMapping.REGISTERED.get(KeyMapping.REGISTERED.size() - 1),
            screen -> NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen)),
            () -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()),
            () -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Post()));
    }

    private static Loader startFabric() {
        // The config directory points under target, unlike Fabric Loader, whose config directory
        // is the config folder of the game directory.
        FabricLoader.getInstance().configDir = CONFIG_DIR;
        JsonObject entrypoints = JsonParser.parseString(resource("fabric.mod.json")).getAsJsonObject().getAsJsonObject("entrypoints");
        // Entrypoints are built only from class names through a no-argument constructor, unlike
        // Fabric Loader, which also accepts method or field references.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(main.getAsString())).onInitialize();
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(client.getAsString())).onInitializeClient();
        }
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = new MinecraftServer();
        return new Loader(KeyMapping.REGISTERED.get(KeyMapping.REGISTERED.size() - 1),
            screen -> ScreenEvents.AFTER_INIT.invoker().afterInit(client, screen, screen.width, screen.height),
            () -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client),
            () -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server));
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    private static String resource(String name) {
        try (InputStream in = StandInHost.class.getResourceAsStream("/" + name)) {
            if (in == null) throw new IllegalStateException("Missing " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void show(ServerLevel level, ServerPlayer player) {
        System.out.println("  inventory: " + contents(player.getInventory()));
        level.blockEntities.forEach((pos, entity) -> {
            BaseContainerBlockEntity container = (BaseContainerBlockEntity) entity;
            System.out.println("  " + container.getClass().getSimpleName() + " at " + pos
                + (container.locked ? " (locked)" : "") + ": " + contents(container));
        });
        level.sounds.forEach(sound -> System.out.println("  sound " + sound));
        level.sounds.clear();
    }

    public static String contents(Container container) {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (!container.getItem(slot).isEmpty()) text.append(" [").append(slot).append("] ").append(container.getItem(slot));
        }
        return text.length() == 0 ? " empty" : text.toString();
    }
}
