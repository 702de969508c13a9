/*
 * Tests the mob editor and the property editor by clicking, typing and pressing keys through the
 * Ui helpers, then checking the rendered text, the saved default.json and live entities. Before
 * each test the client disconnects, closes any screen and clears the live settings, so every test
 * starts offline with an empty profile. The tests cover the editor offline, in a singleplayer
 * world where changes reach spawned mobs, and on a dedicated server where a non-operator only gets
 * a read-only view until made an operator.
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
import com.mojang.blaze3d.platform.InputConstants;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.fml.loading.ServerProcess;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mob editor and the property editor, driven by keys, clicks and typing. */
class EditorScreensTest {
    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.startClient();
    }

    @BeforeEach
    void reset() {
        // Leaves any world a previous test joined, so each test decides for itself whether it runs
        // offline or in a world.
        mc.disconnect();
        mc.setScreen(null);
        DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().clear();
    }

    /**
     * Parses default.json afresh on each call, so every assert sees what was last written to disk.
     */
    private static JsonObject profile() throws Exception {
        return JsonParser.parseString(Files.readString(Path.of("config/mob_mutator_profiles/default.json"))).getAsJsonObject();
    }

    @Test
    void mKeyOpensTheEditorAndBackOrEscapeReturnsToTheGame() {
        // In a world, M opens the editor; both Back and Escape close it, leaving mc.screen null.
        mc.joinSingleplayer("w25");
        openEditor();
        click("Back");
        assertNull(mc.screen);
        openEditor();
        mc.pressKey(InputConstants.KEY_ESCAPE);
        assertNull(mc.screen);
    }

    @Test
    void mobEditorOfflineAndInAWorld() throws Exception {
        openEditor();
        // With empty settings every registered entity type is listed, sorted, and none carries "
        // *".
        assertEquals(BuiltInRegistries.ENTITY_TYPE.keySet().stream().map(Object::toString).sorted().toList(), ids());
        clickBox();
        mc.type("n go");
        assertEquals(List.of("minecraft:iron_golem"), ids());
        // Four backspaces remove "n go", so "craft:z" is typed into an empty box and matched
        // against the namespaced id.
        erase(4);
        mc.type("craft:z");
        assertEquals(List.of("minecraft:zombie"), ids());
        erase(7);
        // The button shows the current filter and each click moves on: All to Modified (none, as
        // nothing is modified), then Hostile (skeleton and zombie), then Peaceful (five types, no
        // zombie), then back to All with all seven.
        click("Filter: All");
        assertEquals(List.of(), ids());
        click("Filter: Modified");
        assertEquals(List.of("minecraft:skeleton", "minecraft:zombie"), ids());
        click("Filter: Hostile");
        assertEquals(5, ids().size());
        assertFalse(ids().contains("minecraft:zombie"));
        click("Filter: Peaceful");
        assertEquals(7, ids().size());

        click("minecraft:cow");
        click("minecraft:zombie");
        // Single clicks add rows to the selection, and each selected row ends with a check mark.
        assertTrue(marked("minecraft:cow", "✔") && marked("minecraft:zombie", "✔") && !marked("minecraft:skeleton", "✔"));
        assertFalse(screen().contains("[entity"), "no preview without a world");
        // Only the two selected types are randomised and saved; the unselected skeleton keeps no
        // mark.
        click("Randomise Selected");
        assertTrue(ids().containsAll(List.of("minecraft:cow *", "minecraft:zombie *", "minecraft:skeleton")));
        assertTrue(screen().contains("Done."));
        assertEquals(2, profile().size());
        assertTrue(profile().has("minecraft:zombie"));
        click("Reset Selected");
        assertEquals(0, profile().size());
        assertFalse(ids().contains("minecraft:cow *"));
        click("Randomise All");
        assertTrue(screen().contains("Done."));
        // Randomise All writes an entry for each of the seven listed types.
        assertEquals(7, profile().size());
        assertTrue(ids().stream().allMatch(t -> t.endsWith(" *")));
        // Undo Random takes back the last randomisation, leaving the profile empty again.
        click("Undo Random");
        assertEquals(0, profile().size());
        click("Randomise All");
        click("Global Reset");
        assertEquals(0, profile().size());
        assertTrue(ids().stream().noneMatch(t -> t.endsWith(" *")));
        click("minecraft:skeleton");
        // A second click on the same row opens the property editor instead of only selecting it.
        click("minecraft:skeleton");
        assertTrue(screen().contains("Properties of skeleton"), "double click opens the property editor");

        mc.joinSingleplayer("w26");
        MobPropertyData data = new MobPropertyData(EntityType.ZOMBIE);
        data.setValue(LorvoTiaCore.BASE_HEALTH, 40f);
        // The zombie's settings are in place before it spawns, so it spawns with 40 health.
        DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().put(BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.ZOMBIE), data);
        Zombie zombie = TestGame.spawn(mc.getSingleplayerServer().overworld(), EntityType.ZOMBIE, 0, 0);
        assertEquals(40f, zombie.getMaxHealth());
        openEditor();
        // In a world, selecting a living type draws a preview of that entity.
        click("minecraft:zombie *");
        assertTrue(screen().contains("[entity minecraft:zombie]"));
        click("Reset Selected");
        // Reset Selected also resets the zombie already in the server world to 20.
        assertEquals(20f, zombie.getMaxHealth(), "the server's zombie is reset");
        assertTrue(ids().contains("minecraft:zombie"));
        assertTrue(screen().contains("Done."));
        click("minecraft:item");
        assertFalse(screen().contains("[entity"), "no preview of a non-living type");
    }

    @Test
    void propertyEditorTabsValuesSaveCancelReset() throws Exception {
        openEditor();
        click("minecraft:cow");
        click("Edit Mob");
        // line fails if a tab is missing; the open General tab is drawn with "(inactive)" after
        // it.
        for (String tab : List.of("[ General ] (inactive)", "[ Attributes ]", "[ Behaviour ]", "[ Fun ]")) line(tab);
        // Attack Damage stays greyed while the cow is not hostile.
        assertTrue(widget("Attack Damage").endsWith("<2.0> (inactive)"), "greyed while not hostile");
        setBox("Health", "30");
        click("Behaviour");
        // Clicks the switch drawn right after the Hostile label.
        clickAt(widget("Hostile"));
        assertTrue(widget("Hostile").endsWith("[ ON ]"));
        click("General");
        // Turning Hostile on makes Attack Damage editable.
        assertTrue(widget("Attack Damage").endsWith("<2.0>"));
        click("Save");
        assertTrue(ids().contains("minecraft:cow *"));
        JsonObject cow = profile().getAsJsonObject("minecraft:cow");
        assertEquals(30f, cow.get("mob_mutator:base_health").getAsFloat());
        // The profile stores the values under keys with the mob_mutator namespace.
        assertTrue(cow.get("mob_mutator:is_hostile").getAsBoolean());

        click("minecraft:cow *");
        click("Edit Mob");
        assertTrue(widget("Health").endsWith("<30.0>"));
        setBox("Health", "99");
        // Cancel drops the unsaved 99, so the file still holds 30.
        click("Cancel");
        assertEquals(30f, profile().getAsJsonObject("minecraft:cow").get("mob_mutator:base_health").getAsFloat());
        click("minecraft:cow *");
        click("Edit Mob");
        click("Reset");
        // Reset in the property editor removes the cow's entry and its " *" mark.
        assertFalse(profile().has("minecraft:cow"));
        assertTrue(ids().contains("minecraft:cow"));

        click("minecraft:player");
        click("Edit Mob");
        String general = screen();
        click("Behaviour");
        String behaviour = screen();
        click("Fun");
        String fun = screen();
        // A player type gets fewer fields: no Follow Range, Hostile, No Despawn, Breaks Doors or
        // Creeper Mode.
        assertTrue(general.contains("Health") && !general.contains("Follow Range"));
        assertTrue(behaviour.contains("Silent") && !behaviour.contains("Hostile") && !behaviour.contains("No Despawn")
                && !behaviour.contains("Breaks Doors"));
        assertTrue(fun.contains("Rideable") && !fun.contains("Creeper Mode"));
    }

    @Test
    void readOnlyEditorForANonOperatorOnADedicatedServer() {
        ServerProcess srv = ServerProcess.start(Path.of("saves", "srv"), "srv");
        mc.joinServer(srv, "Bob");
        openEditor();
        String editor = screen();
        // A non-operator sees none of the buttons that change settings.
        assertFalse(editor.contains("Randomise") || editor.contains("Reset") || editor.contains("Profiles"));
        click("minecraft:zombie");
        click("View Mob");
        assertTrue(screen().contains("Read only"));
        assertFalse(screen().contains("[ Save ]"));
        // Typed text is ignored, so the box keeps 20.0 and is marked read-only.
        setBox("Health", "5");
        assertTrue(widget("Health").endsWith("<20.0> (read-only)"));
        click("Behaviour");
        assertTrue(widget("Hostile").endsWith("[ ON ] (inactive)"));
        click("Back");
        assertInstanceOf(MobEditorScreen.class, mc.screen);
        // Viewing writes nothing into the live settings.
        assertTrue(DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().isEmpty());

        mc.setScreen(null);
        // Once Bob is an operator, reopening the editor offers editing.
        srv.op("Bob");
        openEditor();
        assertTrue(screen().contains("[ Edit Mob ]"), "an operator may edit");
        mc.disconnect();
    }
}
