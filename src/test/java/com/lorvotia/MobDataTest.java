/*
 * Checks MobPropertyData and the property registry on their own and through the editor screen. The
 * client, openEditor and press come in through the static imports. Tests read and write the shared
 * current settings and the on-disk default profile, and compare them with fresh MobPropertyData
 * defaults. The randomise tests also change the shared RANDOM_CONFIG.
 */
package com.lorvotia;

import static com.lorvotia.LorvoTiaCore.*;
import static com.lorvotia.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotia.api.LorvoTiaAPI;
import com.lorvotia.api.LorvoTiaAPI.MutatorProperty;
import com.lorvotia.api.LorvoTiaAPI.PropertyCategory;
import com.lorvotia.api.ProfileManager;
import com.lorvotia.api.RandomConfig;
import com.mojang.blaze3d.platform.InputConstants;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MobDataTest {

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.startClient();
    }

    static List<Object> stats(MobPropertyData d) {
        // Returns six values in a fixed order (health, speed, damage, follow range, hostile, burns
        // in daylight), so each list below must follow that order.
        return List.of(d.getValue(BASE_HEALTH), d.getValue(MOVEMENT_SPEED), d.getValue(ATTACK_DAMAGE),
                d.getValue(FOLLOW_RANGE), d.getValue(IS_HOSTILE), d.getValue(BURNS_IN_DAYLIGHT));
    }

    @Test
    void propertyFromAnotherModIsListedDefaultedEditedAndSaved() throws Exception {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("othermod", "extra/power");
        MutatorProperty<Integer> power = LorvoTiaAPI.registerProperty(id, Integer.class, 7,
                LorvoTiaAPI.Serializers.INTEGER, PropertyCategory.FUN);
        List<ResourceLocation> ids = List.copyOf(LorvoTiaAPI.getRegisteredProperties().keySet());
        int n = ids.size();
        // Registration order is kept: BASE_HEALTH comes first, RIDEABLE second to last, and the
        // new property last.
        assertEquals(List.of(BASE_HEALTH.id(), RIDEABLE.id(), id), List.of(ids.get(0), ids.get(n - 2), ids.get(n - 1)));
        assertEquals(7, new MobPropertyData(EntityType.COW).getValue(power));
        // Registering an id a second time throws, even with a different type and category.
        assertThrows(IllegalArgumentException.class, () -> LorvoTiaAPI.registerProperty(id, Float.class, 1f,
                LorvoTiaAPI.Serializers.FLOAT, PropertyCategory.GENERAL));

        openEditor();
        press("minecraft:cow");
        press("[ Edit Mob ]");
        // The new property is in the Fun category, so it must not show until that tab is picked.
        assertFalse(mc.renderScreen().contains("property.othermod"));
        press("[ Fun ]");
        // Scrolls down at (320, 150) so the new property, placed last, comes into view before its
        // "<7>" field is clicked.
        mc.scroll(320, 150, -10);
        press("<7>");
        mc.pressKey(InputConstants.KEY_BACKSPACE);
        mc.type("42");
        String shown = mc.renderScreen();
        // The label is the translation key with the slash in the id turned into a dot, followed by
        // its .desc key. "<42_>" shows the field holding 42.
        assertTrue(shown.contains("property.othermod.extra.power\n") && shown.contains("<42_>")
                && shown.contains("property.othermod.extra.power.desc"), shown);
        press("[ Save ]");
        JsonObject saved = JsonParser.parseString(
                Files.readString(Path.of("config", "mob_mutator_profiles", "default.json"))).getAsJsonObject();
        // Saving writes the full id "othermod:extra/power" under the cow's key, and a fresh
        // ProfileManager reads 42 back.
        assertEquals(42, saved.getAsJsonObject("minecraft:cow").get("othermod:extra/power").getAsInt());
        assertEquals(42, new ProfileManager().getCurrentSettings().get(TestGame.id("cow")).getValue(power));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void perMobDefaultsRoundTripCopyAndWrongTypes() {
        MobPropertyData zombie = new MobPropertyData(EntityType.ZOMBIE);
        // Defaults depend on the mob type: the zombie is hostile and burns in daylight, while the
        // cow and the player are neither.
        assertEquals(List.of(20f, 0.23f, 3f, 35f, true, true), stats(zombie));
        assertEquals(List.of(10f, 0.2f, 2f, 16f, false, false), stats(new MobPropertyData(EntityType.COW)));
        assertEquals(List.of(20f, 0.1f, 1f, 16f, false, false), stats(new MobPropertyData(EntityType.PLAYER)));
        assertTrue(new MobPropertyData(EntityType.SKELETON).getValue(BURNS_IN_DAYLIGHT));

        zombie.setValue(XP_ON_DEATH, 12);
        zombie.setValue(IS_GLOWING, true);
        JsonObject json = zombie.toJson();
        assertEquals(json, MobPropertyData.fromJson(json).toJson());
        MobPropertyData copy = zombie.copy();
        assertEquals(json, copy.toJson());
        copy.setValue(XP_ON_DEATH, 1);
        // The copy is independent, so changing it leaves the zombie's 12.
        assertEquals(12, zombie.getValue(XP_ON_DEATH));

        MutatorProperty raw = XP_ON_DEATH;
        // Through a raw type, a Float for an Integer property and then a null are both passed. The
        // value must remain 12.
        zombie.setValue(raw, 3.5f);
        zombie.setValue(raw, null);
        assertEquals(12, zombie.getValue(XP_ON_DEATH));
    }

    @Test
    void fromJsonKeepsDefaultsForValuesItCannotRead() {
        JsonObject json = JsonParser.parseString("{\"mob_mutator:xp_on_death\": \"lots\", \"mob_mutator:is_hostile\": {},"
                + " \"mob_mutator:scale\": null, \"mob_mutator:armor\": 4, \"nomod:thing\": 1}").getAsJsonObject();
        MobPropertyData d = MobPropertyData.fromJson(json);
        // Unreadable values (a string, an object, a null) keep the defaults 5, false and 1. A
        // valid number such as 4 is read into the float armor property.
        assertEquals(List.of(5, false, 1f, 4f), List.of(d.getValue(XP_ON_DEATH), d.getValue(IS_HOSTILE),
                d.getValue(SCALE), d.getValue(ARMOR)));
        // Keys of properties that are not registered are dropped when the data is written back
        // out.
        assertFalse(d.toJson().has("nomod:thing"));
    }

    @Test
    void randomiseAllStaysInRangesAndSkipsBlacklisted() throws Exception {
        openEditor();
        RandomConfig cfg = DynamicMobHandler.RANDOM_CONFIG;
        cfg.reset();
        // Sets every public field whose name ends in "Chance" to 1 through reflection, so each
        // property the randomiser handles is changed.
        for (Field f : RandomConfig.class.getFields()) if (f.getName().endsWith("Chance")) f.setFloat(cfg, 1f);
        cfg.healthMin = 40; cfg.healthMax = 50; cfg.speedMin = 0.3f; cfg.speedMax = 0.4f;
        cfg.damageMin = 7; cfg.damageMax = 9; cfg.followRangeMin = 20; cfg.followRangeMax = 30;
        press("[ Randomise All ]");
        Map<ResourceLocation, MobPropertyData> set = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings();
        for (String mob : List.of("zombie", "cow")) {
            MobPropertyData d = set.get(TestGame.id(mob));
            float[][] checks = {{40, 50, d.getValue(BASE_HEALTH)}, {0.3f, 0.4f, d.getValue(MOVEMENT_SPEED)},
                    {7, 9, d.getValue(ATTACK_DAMAGE)}, {20, 30, d.getValue(FOLLOW_RANGE)}, {2, 5, d.getValue(LOOT_MULTIPLIER)},
                    {0, 19, d.getValue(XP_ON_DEATH)}, {0.2f, 1.5f, d.getValue(GRAVITY_IMPACT)},
                    {0.5f, 1.5f, d.getValue(LIFE_STEAL)}, {5, 20, d.getValue(SAFE_FALL_DISTANCE)}};
            // Each row holds minimum, maximum and the value drawn, so one check covers all nine
            // ranges.
            for (float[] c : checks) assertTrue(c[2] >= c[0] && c[2] <= c[1], mob + " " + c[2]);
            for (MutatorProperty<Boolean> p : List.of(CREEPER_MODE, LAUNCH_TARGET, IS_INVISIBLE, FIRE_IMMUNE, IS_GLOWING,
                    WATER_BREATHING, RIDEABLE, ENDERMAN_MODE, PANIC_ON_DAMAGE, EXPLODE_ON_DEATH, FREEZE_TARGET,
                    TORNADO_STRIKE, SUN_REGENERATION, WATER_SENSITIVE)) assertTrue(d.getValue(p), mob + " " + p.id());
            // STEP_HEIGHT is expected to stay at 1 for each mob.
            assertEquals(1f, d.getValue(STEP_HEIGHT));
        }
        // The player's entry must equal fresh defaults, meaning Randomise All leaves it untouched.
        assertEquals(new MobPropertyData(EntityType.PLAYER).toJson(), set.get(TestGame.id("player")).toJson());
        // A fresh ProfileManager must report the same mob keys, so the randomised set is also
        // saved.
        assertEquals(set.keySet(), new ProfileManager().getCurrentSettings().keySet());
    }

    @Test
    void randomiseSelectedKeepsDisabledCategoriesAtDefaults() throws Exception {
        RandomConfig cfg = DynamicMobHandler.RANDOM_CONFIG;
        cfg.reset();
        for (Field f : RandomConfig.class.getFields()) if (f.getName().endsWith("Chance")) f.setFloat(cfg, 1f);
        cfg.allowGeneralRandomization = false;
        cfg.allowFunRandomization = false;
        openEditor();
        press("minecraft:cow");
        press("[ Randomise Selected ]");
        MobPropertyData plain = new MobPropertyData(EntityType.COW);
        MobPropertyData d = DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().get(TestGame.id("cow"));
        for (MutatorProperty<?> p : LorvoTiaAPI.getRegisteredProperties().values()) {
            if (p.category() == PropertyCategory.GENERAL || p.category() == PropertyCategory.FUN) {
                // Properties in the GENERAL and FUN categories must equal the cow's defaults while
                // other categories are randomised, as WATER_BREATHING shows.
                assertEquals(plain.getValue(p), d.getValue(p), p.id().toString());
            }
        }
        assertTrue(d.getValue(WATER_BREATHING));
        assertEquals(1f, d.getValue(STEP_HEIGHT));
        // Restores the shared config so later tests in this JVM start from default odds.
        cfg.reset();
    }
}
