/*
 * Declares the mod's common config through one shared builder. Each value is defined in turn, and
 * SPEC is built last. The service reads these values through get() when it runs rather than
 * caching them.
 */
package dev.dratevex;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class DrateVexConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable Quick Stack.")
            .define("enabled", true);

    public static final ModConfigSpec.IntValue SEARCH_RADIUS = BUILDER
            .comment("Maximum block radius for nearby vanilla chests and barrels.")
            .defineInRange("searchRadius", 12, 1, 32);

    public static final ModConfigSpec.BooleanValue INCLUDE_HOTBAR = BUILDER
            .comment("Allow items in the hotbar to be deposited.")
            .define("includeHotbar", true);

    public static final ModConfigSpec.BooleanValue SHOW_ITEM_PARTICLES = BUILDER
            .comment("Show cosmetic item-textured travel particles when items move.")
            .define("showItemParticles", true);

    public static final ModConfigSpec.IntValue PARTICLE_STEPS = BUILDER
            .comment("Number of points in each cosmetic item trail.")
            .defineInRange("particleSteps", 7, 2, 16);

    public static final ModConfigSpec.IntValue ANIMATION_TICKS_PER_STEP = BUILDER
            .comment("Ticks between points in a cosmetic item trail; higher values slow the animation.")
            .defineInRange("animationTicksPerStep", 1, 1, 5);

    public static final ModConfigSpec.DoubleValue PARTICLE_ARC_HEIGHT = BUILDER
            .comment("Height of the cosmetic item trail arc in blocks.")
            .defineInRange("particleArcHeight", 0.7D, 0.0D, 3.0D);

    public static final ModConfigSpec.BooleanValue PLAY_SOUNDS = BUILDER
            .comment("Play a quiet pickup sound after a successful deposit.")
            .define("playSounds", true);

    public static final ModConfigSpec.DoubleValue SOUND_VOLUME = BUILDER
            .comment("Volume of the pickup sound.")
            .defineInRange("soundVolume", 0.18D, 0.0D, 1.0D);

    /**
     * Must stay after every define call so that the built spec includes all entries.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private DrateVexConfig() {}
}
