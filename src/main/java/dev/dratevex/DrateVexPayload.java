/*
 * An empty client-to-server message that only signals a quick stack request; the unit codec writes
 * no bytes and decodes to one shared instance.
 */
package dev.dratevex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record DrateVexPayload() implements CustomPacketPayload {
    public static final Type<DrateVexPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(DrateVex.MOD_ID, "quick_stack"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DrateVexPayload> STREAM_CODEC =
            StreamCodec.unit(new DrateVexPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
