// Stand-in for NeoForge's client network: encodes a payload with its registered codec, decodes it and hands it to the server handler with the local player.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ClientPacketDistributor {
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToServer(T payload) {
        var registration = (RegisterPayloadHandlersEvent.Registration<T>) RegisterPayloadHandlersEvent.SERVER_BOUND.get(payload.type());
        if (registration == null) throw new IllegalStateException("No handler for " + payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        registration.handler().handle(registration.codec().decode(buffer), () -> Minecraft.getInstance().player);
    }
}
