/*
 * Reads the mod's settings from dratevex.json in the Fabric config directory into public static
 * fields that the rest of the mod reads directly. load() overwrites each field only for keys
 * present in the file, clamps numeric values into fixed ranges, and then rewrites the whole file
 * from the fields. As a result, a missing or partial file is always completed with defaults, and
 * out-of-range values are replaced by their clamped form.
 */
package dev.dratevex.fabric;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class DrateVexConfig {
    public static boolean enabled = true;
    /**
     * Block radius around the player, kept within 1..32 by load().
     */
    public static int searchRadius = 12;
    public static boolean includeHotbar = true;
    public static boolean showItemParticles = true;
    public static int particleSteps = 7;
    public static int animationTicksPerStep = 1;
    public static double particleArcHeight = 0.7;
    public static boolean playSounds = true;
    public static float soundVolume = 0.18f;

    private DrateVexConfig() {}

    /**
     * Must run before anything reads the fields. DrateVexFabric.onInitialize calls it first.
     */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("dratevex.json");
        try {
            if (Files.exists(file)) {
                // A key absent from the file keeps the field's current value, which is the
                // initializer default on first load.
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                enabled = bool(json, "enabled", enabled);
                searchRadius = clamp(integer(json, "searchRadius", searchRadius), 1, 32);
                includeHotbar = bool(json, "includeHotbar", includeHotbar);
                showItemParticles = bool(json, "showItemParticles", showItemParticles);
                particleSteps = clamp(integer(json, "particleSteps", particleSteps), 2, 16);
                animationTicksPerStep = clamp(integer(json, "animationTicksPerStep", animationTicksPerStep), 1, 5);
                // Doubles are clamped by hand because clamp() only handles ints. For example, a
                // stored 5.0 becomes 3.0 and is written back as 3.0.
                particleArcHeight = Math.max(0.0, Math.min(3.0, number(json, "particleArcHeight", particleArcHeight)));
                playSounds = bool(json, "playSounds", playSounds);
                soundVolume = (float) Math.max(0.0, Math.min(1.0, number(json, "soundVolume", soundVolume)));
            } else {
                // With no file present, only the directory is created, so the write below produces
                // a file holding every default.
                Files.createDirectories(file.getParent());
            }

            // Written in every case, so a searchRadius of 50 in the file is saved back as 32.
            JsonObject json = new JsonObject();
            json.addProperty("enabled", enabled);
            json.addProperty("searchRadius", searchRadius);
            json.addProperty("includeHotbar", includeHotbar);
            json.addProperty("showItemParticles", showItemParticles);
            json.addProperty("particleSteps", particleSteps);
            json.addProperty("animationTicksPerStep", animationTicksPerStep);
            json.addProperty("particleArcHeight", particleArcHeight);
            json.addProperty("playSounds", playSounds);
            json.addProperty("soundVolume", soundVolume);
            Files.writeString(file, json.toString());
        } catch (IOException | RuntimeException exception) {
            // Malformed JSON, a non-object root or a wrong value type is a RuntimeException from
            // Gson. It is wrapped here together with I/O errors, so a bad file stops loading
            // instead of being silently replaced.
            throw new IllegalStateException("Could not load Quick Stack config at " + file, exception);
        }
    }

    private static boolean bool(JsonObject json, String key, boolean fallback) {
        // getAsBoolean throws if the value is not convertible, and load() wraps that exception.
        return json.has(key) ? json.get(key).getAsBoolean() : fallback;
    }

    private static int integer(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    private static double number(JsonObject json, String key, double fallback) {
        return json.has(key) ? json.get(key).getAsDouble() : fallback;
    }

    /**
     * Returns min when value is below it and max when above. For example, clamp(0, 1, 32) gives 1.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
