/*
 * Performs server-side quick stacking and its cosmetic trails. A deposit gathers openable chests
 * and barrels in a sphere around the player and sorts them nearest first. Each inventory stack
 * then moves only into containers that already hold the same item with the same components. Each
 * container that receives items queues a trail in a shared static queue, which the server tick
 * handler advances one particle point at a time.
 */
package dev.dratevex;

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

public final class DrateVexService {
    /**
     * Shared by all players and levels; animate caps it at 128 entries and tickTrails drains it.
     */
    private static final ArrayDeque<Trail> TRAILS = new ArrayDeque<>();

    private DrateVexService() {}

    public static void deposit(Player sender) {
        if (!(sender instanceof ServerPlayer player) || !DrateVexConfig.ENABLED.get()) {
            return;
        }

        ServerLevel level = player.level();
        BlockPos origin = player.blockPosition();
        int radius = DrateVexConfig.SEARCH_RADIUS.get();

        List<ContainerAt> containers = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        // Scans the bounding cube, then keeps only positions inside the sphere and in loaded
        // chunks, so block entity lookups stay within loaded areas.
        BlockPos.betweenClosedStream(origin.offset(-radius, -radius, -radius), origin.offset(radius, radius, radius))
                .filter(pos -> pos.distSqr(origin) <= radius * radius && level.hasChunkAt(pos))
                .forEach(pos -> {
                    // The stream reuses one mutable position, so it is copied before being stored
                    // or used as a set key.
                    BlockPos immutable = pos.immutable();
                    if (!seen.add(immutable)) return;
                    BlockEntity blockEntity = level.getBlockEntity(immutable);
                    // Only chests and barrels that canOpen allows for this player qualify; each
                    // half of a double chest is its own candidate.
                    if (blockEntity instanceof ChestBlockEntity chest) {
                        if (chest.canOpen(player)) {
                            containers.add(new ContainerAt(immutable, chest));
                        }
                    } else if (blockEntity instanceof BarrelBlockEntity barrel) {
                        if (barrel.canOpen(player)) {
                            containers.add(new ContainerAt(immutable, barrel));
                        }
                    }
                });
        // Nearest containers are filled first.
        containers.sort(Comparator.comparingDouble(entry -> entry.pos.distSqr(origin)));

        Inventory inventory = player.getInventory();
        int moved = 0;
        // Slots 0 to 8 are the hotbar, so excluding it starts the scan at 9; the upper bound stops
        // at the main inventory, leaving armour and offhand slots untouched.
        int firstSlot = DrateVexConfig.INCLUDE_HOTBAR.get() ? 0 : 9;
        for (int slot = firstSlot; slot < Math.min(Inventory.INVENTORY_SIZE, inventory.getContainerSize()); slot++) {
            ItemStack source = inventory.getItem(slot);
            if (source.isEmpty()) continue;

            for (ContainerAt destination : containers) {
                if (source.isEmpty()) break;
                Container container = destination.container;
                // A container is a destination only if it already holds this item with matching
                // components, so new item types are never spread into unrelated chests.
                if (!containsMatchingItem(container, source)) continue;

                // Copied before insertion because insertInto shrinks source, and a fully moved
                // stack would leave nothing to draw.
                ItemStack appearance = source.copyWithCount(1);
                int before = source.getCount();
                insertInto(container, source);
                // For example, 40 items before and 8 after gives 32 moved into this container,
                // which queues one trail for it.
                int transferred = before - source.getCount();
                if (transferred > 0) {
                    moved += transferred;
                    if (DrateVexConfig.SHOW_ITEM_PARTICLES.get()) {
                        animate(level, player, destination.pos, appearance);
                    }
                }
            }

            if (source.isEmpty()) {
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }

        if (moved > 0) {
            inventory.setChanged();
            if (DrateVexConfig.PLAY_SOUNDS.get()) {
                level.playSound(null, player.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS,
                        DrateVexConfig.SOUND_VOLUME.get().floatValue(), 1.25F);
            }
        }
    }

    private static boolean containsMatchingItem(Container container, ItemStack stack) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack current = container.getItem(i);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutates source in place by splitting counts off into the target, and callers read the
     * shrunken count to learn how much moved. Slots that canPlaceItem refuses are skipped.
     */
    static void insertInto(Container target, ItemStack source) {
        // First pass tops up matching stacks, second pass fills empty slots.
        for (int pass = 0; pass < 2 && !source.isEmpty(); pass++) {
            for (int slot = 0; slot < target.getContainerSize() && !source.isEmpty(); slot++) {
                ItemStack existing = target.getItem(slot);
                boolean suitable = pass == 0
                        ? !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, source)
                        : existing.isEmpty();
                if (!suitable || !target.canPlaceItem(slot, source)) continue;

                // The limit is the smallest of the container's cap for this item, the source's max
                // stack size and, for an occupied slot, the existing stack's max.
                int limit = Math.min(target.getMaxStackSize(source), source.getMaxStackSize());
                if (!existing.isEmpty()) {
                    limit = Math.min(limit, existing.getMaxStackSize());
                }

                // For example, a limit of 64 with 50 already in the slot and 30 to move gives 14;
                // a slot at or over its limit gives 0 and is skipped.
                int amount = transferAmount(source.getCount(), existing.isEmpty() ? 0 : existing.getCount(), limit);
                if (amount <= 0) continue;

                if (existing.isEmpty()) {
                    target.setItem(slot, source.split(amount));
                } else {
                    existing.grow(source.split(amount).getCount());
                }
                target.setChanged();
            }
        }
    }

    static int transferAmount(int sourceCount, int existingCount, int stackLimit) {
        return Math.min(sourceCount, Math.max(0, stackLimit - existingCount));
    }

    private static void animate(ServerLevel level, ServerPlayer player, BlockPos target, ItemStack item) {
        // Beyond 128 queued trails, new ones are dropped; the items still move, and only the
        // particles are lost.
        if (TRAILS.size() >= 128) return;
        Vec3 start = player.position().add(0.0, player.getBbHeight() * 0.65, 0.0);
        Vec3 end = Vec3.atCenterOf(target).add(0.0, 0.35, 0.0);
        // The trail keeps its own single-item copy and fixes its step count and arc height now,
        // although the ticks per step are read live in tickTrails.
        TRAILS.addLast(new Trail(level, start, end, item.copyWithCount(1),
                DrateVexConfig.PARTICLE_STEPS.get(), DrateVexConfig.PARTICLE_ARC_HEIGHT.get()));
    }

    public static void tickTrails() {
        Iterator<Trail> iterator = TRAILS.iterator();
        while (iterator.hasNext()) {
            Trail trail = iterator.next();
            trail.tick++;
            // With N ticks per step, a trail emits only on ticks divisible by N, so 7 steps at 2
            // ticks per step last 14 ticks.
            if (trail.tick % DrateVexConfig.ANIMATION_TICKS_PER_STEP.get() != 0) {
                continue;
            }
            trail.step++;
            // t runs from 1/(steps+1) to steps/(steps+1), so no point sits exactly on the player
            // or the container; the sine term lifts the middle by up to arcHeight.
            double t = trail.step / (double) (trail.steps + 1);
            Vec3 point = trail.start.lerp(trail.end, t).add(0.0, Math.sin(t * Math.PI) * trail.arcHeight, 0.0);
            trail.level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, ItemStackTemplate.fromNonEmptyStack(trail.item)),
                    point.x, point.y, point.z, 1, 0.015, 0.015, 0.015, 0.0);
            if (trail.step >= trail.steps) {
                iterator.remove();
            }
        }
    }

    private record ContainerAt(BlockPos pos, Container container) {}

    private static final class Trail {
        private final ServerLevel level;
        private final Vec3 start;
        private final Vec3 end;
        private final ItemStack item;
        private final int steps;
        private final double arcHeight;
        private int tick;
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
