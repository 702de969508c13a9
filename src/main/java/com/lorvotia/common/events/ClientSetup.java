/*
 * Registers an M key binding on the client, and on each client tick turns every queued press of it
 * into a new mob editor screen, built with whatever screen was open at that moment.
 */
package com.lorvotia.common.events;

import com.lorvotia.client.gui.MobEditorScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = "mob_mutator", value = Dist.CLIENT)
public class ClientSetup {
    /**
     * Arguments are the translation key, the key type, the default key code and the category; the
     * binding only becomes active once registerKeys passes it to the registration event.
     */
    public static final KeyMapping OPEN_EDITOR_KEY = new KeyMapping(
        "key.mob_mutator.open_editor",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_M,
        "key.categories.misc"
    );

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_EDITOR_KEY);
    }

    /**
     * Each press of the key opens the mob editor over the current screen.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick takes one queued press per call, so the loop handles several presses made
        // within a single tick instead of dropping them.
        while (OPEN_EDITOR_KEY.consumeClick()) {
            Minecraft.getInstance().setScreen(new MobEditorScreen(Minecraft.getInstance().screen));
        }
    }
}
