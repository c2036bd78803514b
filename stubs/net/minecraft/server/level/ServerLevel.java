// Stand-in for Minecraft's server level: block entities by position, unloaded chunks, and the sounds and particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class ServerLevel {
    public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    private final Set<List<Integer>> unloadedChunks = new HashSet<>();

    public void unloadChunk(int chunkX, int chunkZ) {
        unloadedChunks.add(List.of(chunkX, chunkZ));
    }

    public boolean hasChunkAt(BlockPos pos) {
        return !unloadedChunks.contains(List.of(pos.x() >> 4, pos.z() >> 4));
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void playSound(Player except, BlockPos pos, String sound, SoundSource source, float volume, float pitch) {
        // Records the sound without leaving out the excluded player, whom Minecraft skips.
        sounds.add(new Sound(pos, sound, source, volume, pitch));
    }

    public void sendParticles(ItemParticleOption option, double x, double y, double z, int count,
                              double dx, double dy, double dz, double speed) {
        // Keeps only the type, position and count, and drops the spread and speed that Minecraft
        // applies.
        particles.add(new Particle(option, new Vec3(x, y, z), count));
    }

    public record Sound(BlockPos pos, String sound, SoundSource source, float volume, float pitch) {}

    public record Particle(ItemParticleOption option, Vec3 at, int count) {}
}
