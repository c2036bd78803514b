// Stand-in for Minecraft's player: an inventory and a position.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    private final Inventory inventory = new Inventory();
    private Vec3 position = new Vec3(0.5, 64.0, 0.5);

    public Inventory getInventory() {
        return inventory;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public float getBbHeight() {
        // A fixed standing height, where Minecraft's shrinks when crouching, swimming or sleeping.
        return 1.8F;
    }
}
