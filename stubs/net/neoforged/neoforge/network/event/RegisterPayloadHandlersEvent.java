// Stand-in for NeoForge's payload registration: keeps each server-bound handler with its codec and protocol version.
package net.neoforged.neoforge.network.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class RegisterPayloadHandlersEvent extends Event {
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> SERVER_BOUND = new HashMap<>();

    public Registrar registrar(String version) {
        return new Registrar(version);
    }

    public record Registrar(String version) {
        public <T extends CustomPacketPayload> Registrar playToServer(
                CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec, Handler<T> handler) {
            // A second registration for a type replaces the first here, where NeoForge throws.
            SERVER_BOUND.put(type, new Registration<>(version, codec, handler));
            return this;
        }
    }

    public record Registration<T>(String version, StreamCodec<RegistryFriendlyByteBuf, T> codec, Handler<T> handler) {}

    public interface Handler<T> {
        void handle(T payload, Context context);
    }

    public interface Context {
        Player player();
    }
}
