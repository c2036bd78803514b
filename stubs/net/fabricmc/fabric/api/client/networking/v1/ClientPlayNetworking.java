// Stand-in for Fabric API's client networking: encodes a payload with its registered codec, decodes it and hands it to the server receiver with the local player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(T payload) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, T>) PayloadTypeRegistry.serverboundPlay().codecs.get(payload.type());
        var receiver = (ServerPlayNetworking.PlayPayloadHandler<T>) ServerPlayNetworking.RECEIVERS.get(payload.type());
        if (codec == null || receiver == null) throw new IllegalStateException("No receiver for " + payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        receiver.receive(codec.decode(buffer), () -> Minecraft.getInstance().player);
    }
}
