// Stand-in for NeoForge's loader (FML): marks a class whose static listeners the loader registers.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

public @interface EventBusSubscriber {
    String modid();

    Dist[] value();
}
