/*
 * Tests the screens opened from the mob editor: random settings, blacklist, profiles and help.
 * Each is driven through the Ui helpers and checked against both the rendered text and the JSON
 * files in the profile folder. Before each test the client disconnects and closes any screen; the
 * live profile settings are not cleared here. The profile test also joins a world to check the
 * chat message on load and the per-world profile.
 */
package com.lorvotia.client.gui;

import static com.lorvotia.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;
import com.lorvotia.TestGame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Random settings, blacklist, profiles and help, opened from the mob editor. */
class MenuScreensTest {
    /**
     * The folder the game writes profiles, random settings and the blacklist to.
     */
    private static final Path DIR = Path.of("config", "mob_mutator_profiles");

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.startClient();
    }

    @BeforeEach
    void reset() {
        mc.disconnect();
        mc.setScreen(null);
    }

    private static JsonObject json(String file) throws Exception {
        return JsonParser.parseString(Files.readString(DIR.resolve(file))).getAsJsonObject();
    }

    /**
     * Names of every file in the folder; the try block closes the directory stream.
     */
    private static Set<String> files() throws Exception {
        try (Stream<Path> s = Files.list(DIR)) {
            return new HashSet<>(s.map(p -> p.getFileName().toString()).toList());
        }
    }

    @Test
    void randomSettingsSaveCancelResetAndBlacklistButton() throws Exception {
        openEditor();
        click("Random Settings");
        // backgrounds counts full-screen fills in one frame, so exactly one means the screen
        // darkens the game only once.
        assertEquals(1, backgrounds());
        clickAt(widget("Randomise Fun"));
        assertTrue(widget("Randomise Fun").endsWith("[ OFF ]"));
        // "25%" and a bare "25" both save as 0.25, so a number without a percent sign is still
        // read as a percentage.
        setBox("Health Chance", "25%");
        setBox("Speed Chance", "25");
        // Scrolls down with the pointer over the list so the Health Max box comes into view.
        mc.scroll(320, 100, -100);
        // Health Max is a plain number, saved as 80 and not as a fraction.
        setBox("Health Max", "80");
        click("Save");
        assertInstanceOf(MobEditorScreen.class, mc.screen);
        JsonObject saved = json("random_config.json");
        assertFalse(saved.get("allowFunRandomization").getAsBoolean());
        assertEquals(0.25f, saved.get("healthMutationChance").getAsFloat());
        assertEquals(0.25f, saved.get("speedMutationChance").getAsFloat());
        assertEquals(80f, saved.get("healthMax").getAsFloat());

        click("Random Settings");
        assertTrue(widget("Health Chance").endsWith("<25%>"));
        setBox("Health Chance", "40");
        // Cancel returns to the mob editor without saving, so the file keeps 0.25.
        click("Cancel");
        assertInstanceOf(MobEditorScreen.class, mc.screen);
        assertEquals(0.25f, json("random_config.json").get("healthMutationChance").getAsFloat());

        click("Random Settings");
        // Reset restores the defaults at once, writing the file without a Save: health chance 60%
        // and fun randomisation on again.
        click("Reset");
        assertTrue(screen().contains("Done."));
        assertTrue(widget("Health Chance").endsWith("<60%>"));
        assertTrue(widget("Randomise Fun").endsWith("[ ON ]"));
        assertTrue(json("random_config.json").get("allowFunRandomization").getAsBoolean());
        click("Blacklist");
        assertInstanceOf(BlacklistScreen.class, mc.screen);
    }

    @Test
    void percentageBoxKeepsTheLastValue() throws Exception {
        openEditor();
        click("Random Settings");
        setBox("Damage Chance", "30");
        // Letters typed after "30" do not replace it, so Save still writes 0.30.
        mc.type("abc");
        click("Save");
        assertEquals(0.30f, json("random_config.json").get("damageMutationChance").getAsFloat(), 1e-6);
    }

    @Test
    void blacklistSearchToggleResetBack() throws Exception {
        openEditor();
        click("Random Settings");
        click("Blacklist");
        assertEquals(BuiltInRegistries.ENTITY_TYPE.keySet().stream().map(Object::toString).sorted().toList(), ids());
        // Villager is blacklisted from the start, zombie is not.
        assertTrue(marked("minecraft:villager", "Blacklisted") && !marked("minecraft:zombie", "Blacklisted"));
        clickBox();
        mc.type("zomb");
        assertEquals(List.of("minecraft:zombie"), ids());
        click("minecraft:zombie");
        assertTrue(marked("minecraft:zombie", "Blacklisted"));
        // Each toggle is written to the blacklist file straight away.
        assertTrue(Files.readString(DIR.resolve("random_blacklist.json")).contains("\"minecraft:zombie\""));
        click("minecraft:zombie");
        // Only zombie is listed while the search holds "zomb", so no row may show the mark.
        assertFalse(screen().contains("Blacklisted"));
        click("minecraft:zombie");
        click("Reset");
        assertTrue(screen().contains("Done."));
        // After Reset all seven types are listed again, so the search no longer narrows the list.
        assertEquals(7, ids().size());
        assertTrue(marked("minecraft:player", "Blacklisted") && marked("minecraft:villager", "Blacklisted"));
        // The file holds the six defaults again and no trace of zombie.
        assertEquals(6, JsonParser.parseString(Files.readString(DIR.resolve("random_blacklist.json"))).getAsJsonArray().size());
        assertFalse(Files.readString(DIR.resolve("random_blacklist.json")).contains("zombie"));
        click("Back");
        assertInstanceOf(RandomConfigScreen.class, mc.screen);
    }

    @Test
    void profilesCreateLoadDeleteAndWorldProfile() throws Exception {
        openEditor();
        click("Profiles");
        line("default (active)");
        clickBox();
        // "My Profile!" is stored as MyProfile: the space and "!" are dropped.
        mc.type("My Profile!");
        click("Create");
        assertTrue(Files.exists(DIR.resolve("MyProfile.json")));
        assertTrue(screen().contains("Created profile MyProfile."));
        line("MyProfile (active)");
        click("default");
        click("Load");
        assertTrue(screen().contains("Loaded profile default."));
        line("default (active)");
        // Loading a profile records it in active_profile.txt.
        assertEquals("default", Files.readString(DIR.resolve("active_profile.txt")));
        click("MyProfile");
        click("Delete");
        assertFalse(Files.exists(DIR.resolve("MyProfile.json")));
        assertTrue(screen().contains("Deleted profile MyProfile."));
        // The deleted profile no longer appears as any row.
        assertTrue(screen().lines().noneMatch(l -> l.substring(9).startsWith("MyProfile")));
        click("default");
        click("Delete");
        // The default profile cannot be deleted, and no deletion message is shown.
        assertTrue(Files.exists(DIR.resolve("default.json")));
        assertFalse(screen().contains("Deleted profile default"));
        click("Back");
        assertInstanceOf(MobEditorScreen.class, mc.screen);

        ResourceLocation cow = BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.COW);
        MobPropertyData data = new MobPropertyData(EntityType.COW);
        data.setValue(LorvoTiaCore.BASE_HEALTH, 33f);
        // Cow gets 33 health in the live settings before the world w30 is joined.
        DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().put(cow, data);
        mc.joinSingleplayer("w30");
        openEditor();
        click("Profiles");
        click("default");
        click("Load");
        // In a world, loading a profile also posts a chat message to the player.
        assertEquals("Mob Mutator: profile default loaded.", mc.player.clientMessages.get(mc.player.clientMessages.size() - 1).getString());
        // Loading default replaced the live settings, so the cow entry is gone.
        assertFalse(DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().containsKey(cow));
        click("Load World Profile");
        assertTrue(screen().contains("Loaded profile world_w30."));
        line("world_w30 (active)");
        // The world profile still holds the cow's 33 health, the settings live when w30 was
        // joined, not those loaded after.
        assertEquals(33f, json("world_w30.json").getAsJsonObject("minecraft:cow").get("mob_mutator:base_health").getAsFloat());
        assertEquals(33f, DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(cow).getValue(LorvoTiaCore.BASE_HEALTH));
    }

    @Test
    void emptyAndReservedProfileNamesCreateNothing() throws Exception {
        openEditor();
        click("Profiles");
        click("default");
        click("Load");
        String defaultBefore = Files.readString(DIR.resolve("default.json"));
        Set<String> before = files();
        // Covers empty and blank names, "default" in any case, a name of only punctuation, and
        // "default!", which becomes "default" once the "!" is dropped.
        for (String name : List.of("", "   ", "default", "DEFAULT", "!!!", "default!")) {
            clickBox();
            // Clears up to 32 characters left in the box by the previous name.
            erase(32);
            mc.type(name);
            // A zombie entry is added before each try, so any write to default.json would change
            // its contents.
            DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().put(
                    BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.ZOMBIE), new MobPropertyData(EntityType.ZOMBIE));
            click("Create");
            assertEquals(defaultBefore, Files.readString(DIR.resolve("default.json")), "\"" + name + "\" overwrote default.json");
            assertEquals(before, files(), name);
            assertFalse(screen().contains("Created profile"), name);
        }
    }

    @Test
    void helpFiveSectionsWithIconAndWrappedTextThenBack() {
        openEditor();
        click("Help");
        // The help screen, too, darkens the whole screen exactly once per frame.
        assertEquals(1, backgrounds());
        Set<String> seen = new HashSet<>();
        // Collects every line drawn over eight small scrolls, to cover text below the first view.
        for (int i = 0; i < 8; i++) {
            screen().lines().forEach(l -> seen.add(l.substring(9)));
            mc.scroll(320, 100, -1);
        }
        for (String icon : List.of("writable_book", "compass", "netherite_chestplate", "slime_block", "command_block")) {
            assertTrue(seen.contains("[item minecraft:" + icon + "]"), icon);
        }
        for (String key : List.of("intro", "controls", "attributes", "fun_mode", "multiplayer")) {
            String rest = Component.translatable("gui.mob_mutator.help." + key).getString();
            int shown = 0;
            while (!rest.isEmpty()) {
                String r = rest;
                // Rebuilds each section by taking, at each step, the longest shown line that
                // begins the remaining text; no match fails with the section key and the text left
                // over.
                String part = seen.stream().filter(l -> !l.isEmpty() && r.startsWith(l))
                        .max((a, b) -> a.length() - b.length()).orElseThrow(() -> new AssertionError(key + ": " + r));
                // At 6 pixels per character, a line must fit 320 − 36 = 284 pixels, so it has at
                // most 47 characters.
                assertTrue(part.length() * 6 <= 320 - 36, part);
                // trim drops the space at each wrap point before matching the next line.
                rest = rest.substring(part.length()).trim();
                shown++;
            }
            // Each section must take more than one line, so a section that fits on a single line
            // fails.
            assertTrue(shown > 1, key + " is wrapped");
        }
        click("Back");
        assertInstanceOf(MobEditorScreen.class, mc.screen);
    }
}
