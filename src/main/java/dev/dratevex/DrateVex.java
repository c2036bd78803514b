/*
 * Wires the mod into NeoForge at startup: it registers the common config, a client-to-server quick
 * stack payload whose handler runs a deposit for the sending player, and a listener that advances
 * queued item trails.
 */
package dev.dratevex;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod(DrateVex.MOD_ID)
public final class DrateVex {
    public static final String MOD_ID = "dratevex";

    public DrateVex(IEventBus modBus, ModContainer container) {
        // Registers the common config so DrateVexConfig values are available whenever a deposit
        // request is handled.
        container.registerConfig(ModConfig.Type.COMMON, DrateVexConfig.SPEC);
        modBus.addListener(DrateVex::registerPayloads);
        // Trails advance once after every server tick.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> DrateVexService.tickTrails());
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar's protocol version is "1"; the handler ignores the empty payload and
        // passes only the sending player to the deposit.
        event.registrar("1").playToServer(
                DrateVexPayload.TYPE,
                DrateVexPayload.STREAM_CODEC,
                (payload, context) -> DrateVexService.deposit(context.player()));
    }
}
