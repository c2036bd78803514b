// Stand-in for Minecraft's item stack: an item with its components, a count and a stack limit.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);

    private final String item;
    private final int maxStackSize;
    private final String components;
    private int count;

    public ItemStack(String item, int count) {
        this(item, count, 64, "");
    }

    public ItemStack(String item, int count, int maxStackSize, String components) {
        this.item = item;
        this.count = count;
        this.maxStackSize = maxStackSize;
        this.components = components;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item.equals(b.item) && a.components.equals(b.components);
    }

    public boolean isEmpty() {
        return this == EMPTY || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public ItemStack copyWithCount(int count) {
        return new ItemStack(item, count, maxStackSize, components);
    }

    /** Takes up to amount off this stack and returns it as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, count);
        count -= taken;
        return copyWithCount(taken);
    }

    public void grow(int amount) {
        count += amount;
    }

    @Override
    public String toString() {
        return count + " " + item + (components.isEmpty() ? "" : " " + components);
    }
}
