// Stand-in for Minecraft's text component: a translation key read from a mod's en_us.json, or the key itself.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public record Component(String key) {
    public static Component translatable(String key) {
        return new Component(key);
    }

    /** Keys name their namespace as one of their parts, as in key.category.dratevex.controls. */
    public String getString() {
        for (String namespace : key.split("\\.")) {
            try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
                if (in == null) continue;
                JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (lang.has(key)) return lang.get(key).getAsString();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return key;
    }
}
