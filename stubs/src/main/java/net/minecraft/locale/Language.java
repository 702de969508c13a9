// Stand-in for Minecraft 1.21.1 (not the real game): en_us translations read from the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Language {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Language instance;
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    /** Loaded on first use: assets/<ns>/lang/en_us.json for "minecraft" and every mod id in a mods.toml. */
    public static synchronized Language getInstance() {
        if (instance == null) {
            // Loaded once, in en_us only, while the real game reloads it from the resource packs
            // for the chosen language.
            instance = new Language(load(Language.class.getClassLoader()));
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    private static Map<String, String> load(ClassLoader loader) {
        Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        Map<String, String> out = new HashMap<>();
        try {
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Matcher m = MOD_ID.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) namespaces.add(m.group(1));
            }
            for (String ns : namespaces) {
                for (URL lang : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                            // Values are kept as written, while the real loader also rewrites
                            // numeric format codes such as %d into %s.
                            out.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
        return out;
    }
}
