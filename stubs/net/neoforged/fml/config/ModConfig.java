// Stand-in for NeoForge's loader (FML): config kinds.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON }
}
