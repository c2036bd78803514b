/*
 * Server-side entry point. It loads the config before anything reads it, registers the empty
 * serverboundPlay payload with its codec, and runs a quick-stack deposit for whichever player
 * sends that payload.
 */
package dev.dratevex.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class DrateVexFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        DrateVexConfig.load();
        PayloadTypeRegistry.serverboundPlay().register(DrateVexPayload.TYPE, DrateVexPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(DrateVexPayload.TYPE, (payload, context) ->
                DrateVexService.deposit(context.player()));
        // Advances every pending particle trail once per server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> DrateVexService.tickTrails());
    }
}
