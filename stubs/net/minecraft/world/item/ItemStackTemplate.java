// Stand-in for Minecraft's item stack template: the look of one non-empty item.
package net.minecraft.world.item;

public record ItemStackTemplate(ItemStack item) {
    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty stack");
        return new ItemStackTemplate(stack.copyWithCount(1));
    }
}
