/*
 * Tests how profiles, random settings and the random blacklist are written to and read back from
 * config/mob_mutator_profiles, driving the mob editor through the Ui helpers and also calling
 * ProfileManager, RandomConfig and BlacklistManager directly. Each test opens the editor, acts,
 * then checks both the live objects held by DynamicMobHandler and the files on disk. A new
 * ProfileManager or BlacklistManager re-reads the files, which is how the tests check what a
 * restart would see. Methods run in name order, so the first three see the files left by the first
 * client start, and rulesForBrokenOrOddFiles, which writes bad files, runs last.
 */
package com.lorvotia.api;

import static com.lorvotia.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;
import com.lorvotia.TestGame;
import com.mojang.blaze3d.platform.InputConstants;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Runs by name: the other tests see the files of the first start, the broken-file test comes last. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ConfigFilesTest {
    /**
     * Relative to the working directory, so every test and the game share this one folder.
     */
    static final Path DIR = Path.of("config", "mob_mutator_profiles");
    /**
     * The ids the blacklist file must hold after the first start and after a Reset.
     */
    static final Set<String> SIX = Set.of("minecraft:player", "minecraft:wither", "minecraft:ender_dragon",
            "minecraft:villager", "minecraft:wandering_trader", "minecraft:armor_stand");

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.startClient();
    }

    /**
     * Maps every public field of RandomConfig to its value in a TreeMap, so two configs compare
     * field by field with one assertEquals and a failure prints the fields in name order.
     */
    static Map<String, Object> fields(RandomConfig c) throws Exception {
        Map<String, Object> out = new TreeMap<>();
        for (Field f : RandomConfig.class.getFields()) out.put(f.getName(), f.get(c));
        return out;
    }

    /**
     * A set, so the check ignores the order of the JSON array.
     */
    static Set<String> blacklistFile() throws Exception {
        Set<String> out = new HashSet<>();
        for (JsonElement e : JsonParser.parseString(Files.readString(DIR.resolve("random_blacklist.json"))).getAsJsonArray()) {
            out.add(e.getAsString());
        }
        return out;
    }

    @Test
    void profilesCreatedLoadedListedDeletedAndKeptOverRestarts() throws Exception {
        openEditor();
        // The first start leaves the default profile as an empty JSON object.
        assertEquals("{}", Files.readString(DIR.resolve("default.json")));
        ProfileManager pm = DynamicMobHandler.PROFILE_MANAGER;
        MobPropertyData cow = new MobPropertyData(EntityType.COW);
        cow.setValue(LorvoTiaCore.SCALE, 3f);
        // The cow goes straight into the live settings so that Create has a scale value to write.
        pm.getCurrentSettings().put(TestGame.id("cow"), cow);
        press("[ Profiles ]");
        // The empty name box is drawn as "<>", and press takes the first line containing that
        // text.
        press("<>");
        mc.type("Big Cows!");
        press("[ Create ]");
        // "Big Cows!" is stored as "BigCows": the space and "!" are dropped, and the new profile
        // becomes the active one in active_profile.txt.
        assertEquals("BigCows", Files.readString(DIR.resolve("active_profile.txt")));
        assertTrue(Files.readString(DIR.resolve("BigCows.json")).contains("\"mob_mutator:scale\": 3.0"));
        String shown = mc.renderScreen();
        // random_config.json and random_blacklist.json share the folder but must not appear in the
        // profile list.
        assertTrue(shown.contains("BigCows (active)") && shown.contains("default") && !shown.contains("random_"), shown);

        press("default");
        press("[ Load ]");
        assertEquals("default", pm.getActiveProfile());
        // Loading default replaces the live settings with its empty contents.
        assertTrue(pm.getCurrentSettings().isEmpty());
        press("[ Delete ]");
        // Delete on the default profile leaves its file in place.
        assertTrue(Files.exists(DIR.resolve("default.json")));
        press("BigCows");
        press("[ Load ]");
        assertEquals(3f, pm.getCurrentSettings().get(TestGame.id("cow")).getValue(LorvoTiaCore.SCALE));
        // A fresh manager reads active_profile.txt and then that profile's file, so the scale of 3
        // must come back.
        ProfileManager restarted = new ProfileManager();
        assertEquals("BigCows", restarted.getActiveProfile());
        assertEquals(3f, restarted.getCurrentSettings().get(TestGame.id("cow")).getValue(LorvoTiaCore.SCALE));

        press("BigCows");
        press("[ Delete ]");
        assertFalse(Files.exists(DIR.resolve("BigCows.json")));
        // Deleting the active profile falls back to default.
        assertEquals("default", pm.getActiveProfile());
        assertEquals(List.of("default"), pm.getAvailableProfiles());
        // A name with no profile file behind it makes a new manager start on default.
        Files.writeString(DIR.resolve("active_profile.txt"), "gone");
        assertEquals("default", new ProfileManager().getActiveProfile());
    }

    @Test
    void randomSettingsWrittenSavedRepairedAndReset() throws Exception {
        openEditor();
        Path file = DIR.resolve("random_config.json");
        // The first start writes the defaults out, among them healthMax 100.0, and loading that
        // file gives values equal to a new RandomConfig.
        assertTrue(Files.readString(file).contains("\"healthMax\": 100.0"));
        assertEquals(fields(new RandomConfig()), fields(RandomConfig.load()));

        press("[ Random Settings ]");
        // The first ON toggle on the screen is the general switch; one click turns it off, as the
        // assert below shows.
        press("[ ON ]");
        press("<60%>");
        // Three backspaces remove "60%", the default health chance, so the box reads 35% and is
        // saved as 0.35.
        for (int i = 0; i < 3; i++) mc.pressKey(InputConstants.KEY_BACKSPACE);
        mc.type("35%");
        press("[ Save ]");
        RandomConfig saved = RandomConfig.load();
        assertFalse(saved.allowGeneralRandomization);
        assertEquals(0.35f, saved.healthMutationChance, 1e-6);

        // Writes a file in which every chance is 0 and every allow flag is false.
        JsonObject zeros = new JsonObject();
        for (Field f : RandomConfig.class.getFields()) {
            if (f.getName().endsWith("Chance")) zeros.addProperty(f.getName(), 0);
            if (f.getName().startsWith("allow")) zeros.addProperty(f.getName(), false);
        }
        Files.writeString(file, zeros.toString());
        Map<String, Object> repaired = fields(RandomConfig.load());
        for (Map.Entry<String, Object> e : fields(new RandomConfig()).entrySet()) {
            // The expected map is the defaults with each chance set to 0, so the zero chances are
            // kept while every allow flag must load back as its default.
            if (e.getKey().endsWith("Chance")) e.setValue(0f);
            assertEquals(e.getValue(), repaired.get(e.getKey()), e.getKey());
        }

        press("[ Random Settings ]");
        RandomConfig live = DynamicMobHandler.RANDOM_CONFIG;
        // Every public field is set as a float or a boolean; setBoolean would throw on a field of
        // any other type.
        for (Field f : RandomConfig.class.getFields()) {
            if (f.getType() == float.class) f.setFloat(live, 0.77f);
            else f.setBoolean(live, false);
        }
        // Reset must restore the defaults in memory and on disk and redraw the health box as 60%.
        press("[ Reset ]");
        assertEquals(fields(new RandomConfig()), fields(live));
        assertEquals(fields(new RandomConfig()), fields(RandomConfig.load()));
        assertTrue(mc.renderScreen().contains("<60%>"));
    }

    @Test
    void blacklistDefaultsMatchToggleResetAndRestart() throws Exception {
        openEditor();
        assertEquals(SIX, blacklistFile());
        BlacklistManager bl = DynamicMobHandler.BLACKLIST_MANAGER;
        // isBlacklisted covers more than the exact ids: wither_skeleton counts, though the file
        // lists only wither.
        assertTrue(bl.isBlacklisted("minecraft:wither_skeleton"));
        assertFalse(bl.isBlacklisted("minecraft:zombie"));

        press("[ Random Settings ]");
        press("[ Blacklist ]");
        // Each click on a row toggles it, so cow is added and player, a default entry, is removed.
        press("minecraft:cow");
        press("minecraft:player");
        assertTrue(bl.isBlacklisted("minecraft:cow") && !bl.isBlacklisted("minecraft:player"));
        // The new manager reads the file, so cow must be stored there as an exact entry.
        BlacklistManager restarted = new BlacklistManager();
        assertTrue(restarted.containsExact("minecraft:cow") && !restarted.isBlacklisted("minecraft:player"));
        press("[ Reset ]");
        assertEquals(SIX, blacklistFile());
        // Reset also updates the live manager, not only the file.
        assertFalse(bl.isBlacklisted("minecraft:cow"));
    }

    @Test
    void rulesForBrokenOrOddFiles() throws Exception {
        openEditor();
        // cow maps to a number, "Bad Key!" is not a valid id, and zombie holds one known property
        // and the unknown "x:y".
        Files.writeString(DIR.resolve("odd.json"), "{\"minecraft:cow\": 5, \"Bad Key!\": {},"
                + " \"minecraft:zombie\": {\"mob_mutator:scale\": 2, \"x:y\": 1}}");
        Files.writeString(DIR.resolve("broken.json"), "{\"minecraft:cow\": {");
        // Points the active profile at the unparsable file, with a trailing newline.
        Files.writeString(DIR.resolve("active_profile.txt"), "broken\n");
        ProfileManager pm = new ProfileManager();
        // A manager whose active profile fails to load starts on default and rewrites
        // active_profile.txt without the newline.
        assertEquals("default", pm.getActiveProfile());
        assertEquals("default", Files.readString(DIR.resolve("active_profile.txt")));
        pm.loadProfile("odd");
        // Only zombie survives: the entry whose value is not an object and the entry with the bad
        // key are dropped, while the unknown "x:y" does not stop the scale of 2 from loading.
        assertEquals(Set.of(TestGame.id("zombie")), pm.getCurrentSettings().keySet());
        assertEquals(2f, pm.getCurrentSettings().get(TestGame.id("zombie")).getValue(LorvoTiaCore.SCALE));
        // A missing or unparsable profile throws and leaves the active profile and its one loaded
        // entry unchanged.
        assertThrows(Exception.class, () -> pm.loadProfile("nothere"));
        assertThrows(Exception.class, () -> pm.loadProfile("broken"));
        assertEquals("odd", pm.getActiveProfile());
        assertEquals(1, pm.getCurrentSettings().size());

        // A value of the wrong type makes load return all defaults and leave the file as written.
        String bad = "{\"healthMin\": \"abc\"}";
        Files.writeString(DIR.resolve("random_config.json"), bad);
        assertEquals(fields(new RandomConfig()), fields(RandomConfig.load()));
        assertEquals(bad, Files.readString(DIR.resolve("random_config.json")));

        // Cow, before the {} element, counts; zombie, after it, does not; and defaults such as
        // player are not merged back in.
        Files.writeString(DIR.resolve("random_blacklist.json"), "[\"minecraft:cow\", {}, \"minecraft:zombie\"]");
        BlacklistManager bl = new BlacklistManager();
        assertTrue(bl.isBlacklisted("minecraft:cow"));
        assertFalse(bl.isBlacklisted("minecraft:zombie") || bl.isBlacklisted("minecraft:player"));
    }
}
