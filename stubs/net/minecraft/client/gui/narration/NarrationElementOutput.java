// Stand-in for Minecraft's narration output: the lines the narrator would speak.
package net.minecraft.client.gui.narration;

import java.util.ArrayList;
import java.util.List;

public class NarrationElementOutput {
    public final List<String> narrated = new ArrayList<>();
}
