/*
 * Empty network message that asks the server to quick-stack the sender's inventory. The unit codec
 * writes no bytes and decodes to one shared instance, so the TYPE identifier is all that tells the
 * message apart.
 */
package dev.dratevex.fabric;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record DrateVexPayload() implements CustomPacketPayload {
    public static final Type<DrateVexPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("dratevex", "quick_stack"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DrateVexPayload> CODEC =
        StreamCodec.unit(new DrateVexPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
