/*
 * Checks how the Fabric build handles its config file: the first run writes the defaults; present
 * values are clamped, absent ones are kept and all nine keys are written back; and a file that is
 * not JSON fails with its path in the message. Each test points FabricLoader's config directory at
 * a JUnit temp folder. restore points it back and loads again, so the static DrateVexConfig fields
 * hold the host file's values for later tests.
 */
package dev.dratevex.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import host.StandInHost;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** config/dratevex.json, which only the Fabric build reads. */
class DrateVexConfigTest {
    @TempDir
    Path dir;
    private Path file;

    @BeforeEach
    void useTempConfigDir() {
        StandInHost.start("fabric");
        // This is set after start has already loaded from CONFIG_DIR, so only the loads inside
        // each test read this folder, which does not exist yet.
        FabricLoader.getInstance().configDir = dir.resolve("config");
        file = dir.resolve("config").resolve("dratevex.json");
    }

    /** Back to the values the host's own config file holds. */
    @AfterEach
    void restore() {
        FabricLoader.getInstance().configDir = StandInHost.CONFIG_DIR;
        DrateVexConfig.load();
    }

    private JsonObject written() throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void firstRunWritesTheDefaults() throws IOException {
        DrateVexConfig.load();
        assertEquals(JsonParser.parseString("{\"enabled\":true,\"searchRadius\":12,\"includeHotbar\":true,"
            + "\"showItemParticles\":true,\"particleSteps\":7,\"animationTicksPerStep\":1,\"particleArcHeight\":0.7,"
            + "\"playSounds\":true,\"soundVolume\":0.18}"), written());
    }

    @Test
    void presentKeysAreClampedMissingKeysKeptAndTheFileRewritten() throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"searchRadius\": 100, \"particleSteps\": 0, \"soundVolume\": 2.5, \"playSounds\": false}");
        DrateVexConfig.load();
        // 100 comes down to the top of the range, 32; particleSteps 0 goes up to 2 and soundVolume
        // 2.5 down to 1.0; the absent includeHotbar and animationTicksPerStep stay true and 1.
        assertEquals(32, DrateVexConfig.searchRadius);
        assertEquals(2, DrateVexConfig.particleSteps);
        assertEquals(1.0F, DrateVexConfig.soundVolume);
        assertFalse(DrateVexConfig.playSounds);
        assertTrue(DrateVexConfig.includeHotbar);
        assertEquals(1, DrateVexConfig.animationTicksPerStep);
        JsonObject json = written();
        // All nine keys are written back, not only the four that were present.
        assertEquals(9, json.size());
        assertEquals(32, json.get("searchRadius").getAsInt());
        assertFalse(json.get("playSounds").getAsBoolean());
    }

    @Test
    void unreadableFileFailsNamingIt() throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{not json");
        IllegalStateException error = assertThrows(IllegalStateException.class, DrateVexConfig::load);
        assertTrue(error.getMessage().contains(file.toString()));
    }
}
