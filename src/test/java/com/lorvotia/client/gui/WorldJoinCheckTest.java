/*
 * Tests that playing a world picked from the world list compares that world's stored mob profile
 * with the current settings and asks on a ConfirmScreen when they differ. Both worlds are first
 * joined while zombie health is 40; after the current profile changes to 30, joining either world
 * must ask, No must return to the list without starting a server, and Yes must join. Answering Yes
 * for one world does not stop the question for another.
 */
package com.lorvotia.client.gui;

import static com.lorvotia.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorvotia.DynamicMobHandler;
import com.lorvotia.LorvoTiaCore;
import com.lorvotia.MobPropertyData;
import com.lorvotia.TestGame;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

/** Picking a world in the world list checks its mob profile snapshot against the current one. */
class WorldJoinCheckTest {
    /**
     * Puts one health value into the live settings and writes them to the default profile.
     */
    private static void save(EntityType<?> type, float health) throws Exception {
        MobPropertyData data = new MobPropertyData(type);
        data.setValue(LorvoTiaCore.BASE_HEALTH, health);
        DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().put(BuiltInRegistries.ENTITY_TYPE.getKey(type), data);
        DynamicMobHandler.PROFILE_MANAGER.saveProfile("default");
    }

    /**
     * The list screen is created with no parent and returned so a test can check that No comes
     * back to this same instance.
     */
    private static SelectWorldScreen playFromList(String world) {
        SelectWorldScreen list = new SelectWorldScreen(null);
        mc.setScreen(list);
        click(world);
        click("Play Selected World");
        return list;
    }

    @Test
    void joiningAWorldWithAnotherProfileAsksFirst() throws Exception {
        mc = TestGame.startClient();
        save(EntityType.ZOMBIE, 40f);
        mc.joinSingleplayer("w34");
        mc.disconnect();
        mc.joinSingleplayer("w34_other");
        mc.disconnect();

        playFromList("w34");
        // Both snapshots and the current profile hold zombie health 40, so the world starts with
        // no question.
        assertNull(mc.screen, "equal profiles join at once");
        assertEquals("w34", mc.getSingleplayerServer().getWorldData().getLevelName());
        mc.disconnect();

        // The current profile now differs from the health 40 the worlds stored when joined.
        save(EntityType.ZOMBIE, 30f);
        SelectWorldScreen list = playFromList("w34");
        assertInstanceOf(ConfirmScreen.class, mc.screen);
        assertTrue(screen().contains("Different mob profile"));
        click("No");
        assertSame(list, mc.screen);
        // No returns to the list, and no world has been started.
        assertNull(mc.getSingleplayerServer());

        playFromList("w34");
        click("Yes");
        assertNull(mc.screen);
        assertEquals("w34", mc.getSingleplayerServer().getWorldData().getLevelName());
        mc.disconnect();

        playFromList("w34_other");
        // Saying Yes for w34 does not cover w34_other, which still holds health 40.
        assertInstanceOf(ConfirmScreen.class, mc.screen, "a later world with another profile still asks");
    }
}
