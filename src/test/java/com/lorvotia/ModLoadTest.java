/*
 * Starts the client once and checks that the mod is loaded and wired in. It checks one
 * LorvoTiaCore instance and the mod id, and the exact order of the 33 built-in property ids. It
 * also checks that attack damage depends on hostility being true. Further checks cover the event
 * subscriber classes, the M key binding and the direction of both network payloads. Last, it
 * forces game classes to load and checks that each expected mixin was applied to them.
 */
package com.lorvotia;

import static org.junit.jupiter.api.Assertions.*;

import com.lorvotia.api.LorvoTiaAPI;
import com.lorvotia.common.events.ClientSetup;
import com.lorvotia.common.events.MobGameplayEvents;
import com.lorvotia.common.events.WorldSaveEventHandler;
import com.lorvotia.network.NetworkHandler;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.Map;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.MixinAgent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void gameStartLoadsTheMod() throws Exception {
        TestGame.startClient();
        assertEquals(1, ModLoader.getModInstances().stream().filter(LorvoTiaCore.class::isInstance).count());
        assertTrue(ModLoader.getLoadedMods().contains("mob_mutator"));

        List<String> paths = List.of("base_health", "movement_speed", "is_hostile", "attack_damage", "follow_range",
                "xp_on_death", "scale", "knockback_resistance", "armor", "step_height", "safe_fall_distance",
                "burns_in_daylight", "breaks_doors", "no_fall_damage", "is_silent", "is_glowing", "no_despawn",
                "fire_immune", "sun_regeneration", "water_sensitive", "water_breathing", "panic_on_damage",
                "loot_multiplier", "creeper_mode", "gravity_impact", "launch_target", "is_invisible",
                "explode_on_death", "freeze_target", "life_steal", "tornado_strike", "enderman_mode", "rideable");
        // The comparison is of whole lists, so both the set of ids and their registration order
        // must match.
        assertEquals(paths.stream().map(p -> "mob_mutator:" + p).toList(),
                LorvoTiaAPI.getRegisteredProperties().keySet().stream().map(Object::toString).toList());
        assertSame(LorvoTiaCore.IS_HOSTILE, LorvoTiaCore.ATTACK_DAMAGE.getDependencyProperty());
        // Attack damage is tied to IS_HOSTILE being true.
        assertEquals(true, LorvoTiaCore.ATTACK_DAMAGE.getDependencyRequiredValue());

        assertTrue(ModLoader.getSubscribers().containsAll(List.of(ClientSetup.class, MobGameplayEvents.class,
                WorldSaveEventHandler.class, NetworkHandler.class, NetworkHandler.GameNetworkEvents.class,
                NetworkHandler.ClientNetworkEvents.class)));
        assertTrue(ModLoader.getKeyMappings().contains(ClientSetup.OPEN_EDITOR_KEY));
        assertEquals(InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_M), ClientSetup.OPEN_EDITOR_KEY.getKey());
        Map<?, String> payloads = NetworkRegistry.registeredPayloads().entrySet().stream()
                .collect(java.util.stream.Collectors.toMap(e -> e.getKey().toString(), Map.Entry::getValue));
        assertTrue(payloads.get("mob_mutator:sync_properties").startsWith("play to client"));
        assertTrue(payloads.get("mob_mutator:save_server_properties").startsWith("play to server"));

        // Mixins are applied when a class loads, so these classes are loaded by name before
        // appliedMixins is read. The nested class uses its binary name with $.
        Class.forName("net.minecraft.world.entity.monster.Zombie");
        Class.forName("net.minecraft.client.gui.screens.worldselection.WorldSelectionList$WorldListEntry");
        Map<String, List<String>> applied = MixinAgent.appliedMixins();
        for (String[] pair : new String[][] {{"net.minecraft.world.entity.Entity", "EntityMixin"},
                {"net.minecraft.world.entity.LivingEntity", "LivingEntityMixin"},
                {"net.minecraft.world.entity.Mob", "MobMixin"},
                {"net.minecraft.world.entity.monster.Zombie", "ZombieMixin"},
                {"net.minecraft.client.gui.screens.worldselection.WorldSelectionList$WorldListEntry", "WorldListEntryMixin"}}) {
            // Matches the config name, the mixin name and a trailing space, so a mixin whose name
            // only starts with the expected one does not count. getOrDefault covers a class with
            // no mixins at all.
            assertTrue(applied.getOrDefault(pair[0], List.of()).stream().anyMatch(m -> m.startsWith("mob_mutator.mixins.json:" + pair[1] + " ")),
                    pair[0] + " " + applied.get(pair[0]));
        }
    }
}
