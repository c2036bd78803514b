// Stand-in for Minecraft's input constants: the key type and the V key code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_V = 86;

    public enum Type { KEYSYM }
}
