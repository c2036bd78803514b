// Stand-in for Minecraft's block position.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;

public record BlockPos(int x, int y, int z) {
    /** Every position in the box between the two corners, corners included. */
    public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) {
        // Yields a new position each time, whereas Minecraft reuses one mutable position that
        // callers must copy with immutable().
        return IntStream.rangeClosed(Math.min(a.x, b.x), Math.max(a.x, b.x)).boxed()
            .flatMap(x -> IntStream.rangeClosed(Math.min(a.y, b.y), Math.max(a.y, b.y)).boxed()
                .flatMap(y -> IntStream.rangeClosed(Math.min(a.z, b.z), Math.max(a.z, b.z))
                    .mapToObj(z -> new BlockPos(x, y, z))));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public BlockPos immutable() {
        return this;
    }
}
