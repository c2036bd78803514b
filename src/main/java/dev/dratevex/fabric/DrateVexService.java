/*
 * Performs the server-side quick stack. It moves each non-empty main-inventory stack into nearby
 * chests and barrels that already hold the same item with the same components, nearest container
 * first. Each successful transfer can queue a Trail into the shared TRAILS queue. tickTrails,
 * called every server tick, drains that queue by emitting one item particle per step along an arc.
 * A single pickup sound is played when anything moved.
 */
package dev.dratevex.fabric;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

final class DrateVexService {
    /**
     * Shared between deposit (via animate), which appends, and tickTrails, which emits and
     * removes. animate caps it at 128 entries.
     */
    private static final ArrayDeque<Trail> TRAILS = new ArrayDeque<>();

    private DrateVexService() {}

    static void deposit(Player sender) {
        if (!(sender instanceof ServerPlayer player) || !DrateVexConfig.enabled) return;

        ServerLevel level = player.level();
        BlockPos origin = player.blockPosition();
        int radius = DrateVexConfig.searchRadius;
        List<ContainerAt> containers = new ArrayList<>();
        Set<BlockPos> scanned = new HashSet<>();
        // Scans the cube of side 2r+1, then keeps only positions within a sphere of radius r. With
        // r = 12, that is 15,625 candidate positions.
        BlockPos.betweenClosedStream(origin.offset(-radius, -radius, -radius), origin.offset(radius, radius, radius))
            .filter(pos -> pos.distSqr(origin) <= radius * radius)
            .filter(level::hasChunkAt)
            .forEach(pos -> {
                // The stream reuses one mutable position, so a copy is needed before storing or
                // hashing it.
                BlockPos immutable = pos.immutable();
                if (!scanned.add(immutable)) return;
                BlockEntity blockEntity = level.getBlockEntity(immutable);
                if (blockEntity instanceof ChestBlockEntity chest) containers.add(new ContainerAt(immutable, chest));
                else if (blockEntity instanceof BarrelBlockEntity barrel) {
                    containers.add(new ContainerAt(immutable, barrel));
                }
            });
        // Nearest first, so items fill the closest matching container before farther ones.
        containers.sort(Comparator.comparingDouble(container -> container.pos.distSqr(origin)));

        Inventory inventory = player.getInventory();
        int moved = 0;
        // Slots 0–8 are the hotbar, so starting at 9 leaves them untouched.
        int firstSlot = DrateVexConfig.includeHotbar ? 0 : 9;
        // Bounds the loop to Inventory.INVENTORY_SIZE, so slots past the main storage are not
        // scanned.
        for (int slot = firstSlot; slot < Math.min(Inventory.INVENTORY_SIZE, inventory.getContainerSize()); slot++) {
            ItemStack source = inventory.getItem(slot);
            if (source.isEmpty()) continue;

            for (ContainerAt destination : containers) {
                if (source.isEmpty()) break;
                Container container = destination.container;
                // Only containers that already hold a matching stack receive items. Empty chests
                // are never chosen.
                if (!containsMatchingItem(container, source)) continue;
                // Captured before insertInto, because insertInto shrinks source, possibly to
                // empty.
                ItemStack icon = source.copyWithCount(1);
                int before = source.getCount();
                insertInto(container, source);
                int actuallyMoved = before - source.getCount();
                // A container with no room moves nothing and produces no particle trail.
                if (actuallyMoved <= 0) continue;
                moved += actuallyMoved;
                if (DrateVexConfig.showItemParticles) animate(level, player, destination.pos, icon);
            }
            // Replaces the drained stack in the slot with the shared EMPTY stack.
            if (source.isEmpty()) inventory.setItem(slot, ItemStack.EMPTY);
        }

        // One sound per deposit, however many stacks or containers were involved.
        if (moved > 0) {
            inventory.setChanged();
            if (DrateVexConfig.playSounds) {
                level.playSound(null, player.blockPosition(), SoundEvents.ITEM_PICKUP,
                    SoundSource.PLAYERS, DrateVexConfig.soundVolume, 1.25f);
            }
        }
    }

    private static boolean containsMatchingItem(Container container, ItemStack item) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stored = container.getItem(slot);
            if (!stored.isEmpty() && ItemStack.isSameItemSameComponents(stored, item)) return true;
        }
        return false;
    }

    /**
     * The first pass tops up slots that already hold a matching stack, and the second fills empty
     * slots. This keeps existing piles together before new slots are used. Both passes stop as
     * soon as source is empty.
     */
    private static void insertInto(Container container, ItemStack source) {
        for (int pass = 0; pass < 2 && !source.isEmpty(); pass++) {
            for (int slot = 0; slot < container.getContainerSize() && !source.isEmpty(); slot++) {
                ItemStack existing = container.getItem(slot);
                boolean compatible = pass == 0
                    ? !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, source)
                    : existing.isEmpty();
                if (!compatible || !container.canPlaceItem(slot, source)) continue;

                // The limit is the smallest of the container's cap, the item's own cap, and the
                // existing stack's cap.
                int max = Math.min(container.getMaxStackSize(source), source.getMaxStackSize());
                if (!existing.isEmpty()) max = Math.min(max, existing.getMaxStackSize());
                // For example, 40 in the source, 50 already stored and a cap of 64 gives min(40,
                // 14) = 14 moved.
                int amount = transferAmount(source.getCount(), existing.isEmpty() ? 0 : existing.getCount(), max);
                if (amount <= 0) continue;
                // split removes the amount from source, so source.getCount() falls by exactly what
                // the container gains.
                if (existing.isEmpty()) container.setItem(slot, source.split(amount));
                else existing.grow(source.split(amount).getCount());
                container.setChanged();
            }
        }
    }

    /**
     * Never negative. An existing count at or above the cap yields 0, and a source smaller than
     * the free space moves all of it.
     */
    static int transferAmount(int sourceCount, int existingCount, int maxStackSize) {
        return Math.min(sourceCount, Math.max(0, maxStackSize - existingCount));
    }

    /**
     * Each trail counts ticks and advances one step every animationTicksPerStep ticks, read live
     * from the config.
     */
    static void tickTrails() {
        Iterator<Trail> trails = TRAILS.iterator();
        while (trails.hasNext()) {
            Trail trail = trails.next();
            if (++trail.tick % DrateVexConfig.animationTicksPerStep != 0) continue;

            trail.step++;
            // Dividing by steps + 1 keeps points off both ends. With 7 steps, progress runs 1/8 …
            // 7/8.
            double progress = (double) trail.step / (trail.steps + 1);
            Vec3 point = trail.start.lerp(trail.end, progress)
                .add(0.0, Math.sin(progress * Math.PI) * trail.arcHeight, 0.0);
            trail.level.sendParticles(new ItemParticleOption(
                    ParticleTypes.ITEM, ItemStackTemplate.fromNonEmptyStack(trail.item)),
                point.x, point.y, point.z, 1, 0.015, 0.015, 0.015, 0.0);

            // Removed through the iterator, which is how the queue is modified during iteration.
            if (trail.step >= trail.steps) trails.remove();
        }
    }

    private static void animate(ServerLevel level, ServerPlayer player, BlockPos destination, ItemStack item) {
        // When 128 trails are pending, new transfers get no animation.
        if (TRAILS.size() >= 128) return;
        // Starts at 65% of the player's bounding-box height, so the trail leaves from around the
        // chest.
        Vec3 start = player.position().add(0.0, player.getBbHeight() * 0.65, 0.0);
        Vec3 target = Vec3.atCenterOf(destination).add(0.0, 0.35, 0.0);
        // Steps and arc height are copied now, so a config change affects only trails created
        // later.
        TRAILS.addLast(new Trail(level, start, target, item.copyWithCount(1),
            DrateVexConfig.particleSteps, DrateVexConfig.particleArcHeight));
    }

    private record ContainerAt(BlockPos pos, Container container) {}

    private static final class Trail {
        private final ServerLevel level;
        private final Vec3 start;
        private final Vec3 end;
        private final ItemStack item;
        private final int steps;
        private final double arcHeight;
        /**
         * Ticks counted since the trail was queued. It is only compared modulo
         * animationTicksPerStep.
         */
        private int tick;
        /**
         * Steps emitted so far. The trail ends when this reaches steps.
         */
        private int step;

        private Trail(ServerLevel level, Vec3 start, Vec3 end, ItemStack item, int steps, double arcHeight) {
            this.level = level;
            this.start = start;
            this.end = end;
            this.item = item;
            this.steps = steps;
            this.arcHeight = arcHeight;
        }
    }
}
