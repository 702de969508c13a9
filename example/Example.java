/*
 * Plays through the mob editor the way a player would and prints what the game shows before and
 * after. It joins a world and spawns a zombie, a cow and a skeleton. It opens the editor with M,
 * types 40 into the zombie's Health field and saves, then ticks the level and prints each living
 * mob again. Every click is aimed by reading the rendered screen as text. Each screen line holds a
 * y value in its first three characters, an x value in characters 4 to 6, and the label from
 * character 9 on.
 */
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.MixinAgent;

/**
 * The player's part, in the stand-in game: start the game with the mod, join a new world, spawn a
 * few mobs, press M, give zombies 40 health in the editor, and print what the game shows.
 */
public class Example {
    public static void main(String[] args) {
        Minecraft mc = Minecraft.getInstance();
        // Printed first, so the output shows whether the mod and its event subscribers were picked
        // up before any world exists.
        System.out.println("Mods: " + ModLoader.getLoadedMods() + ", subscribers: " + ModLoader.getSubscribers().size());

        mc.joinSingleplayer("Example");
        ServerLevel level = mc.getSingleplayerServer().overworld();
        for (EntityType<?> type : new EntityType<?>[] {EntityType.ZOMBIE, EntityType.COW, EntityType.SKELETON}) {
            Entity mob = type.create(level);
            // Places each mob at y 0 with x and z drawn from 0 to 19, so the three mobs usually
            // stand apart.
            mob.setPos(level.getRandom().nextInt(20), 0, level.getRandom().nextInt(20));
            level.addFreshEntity(mob);
        }
        printMobs(level, "Spawned");

        // The tick after the key press comes before the first click and screen read that follow
        // it.
        mc.pressKey(InputConstants.KEY_M);
        mc.tick();
        // Clicks a fixed point and then types, so the typed "zombie" goes to whatever widget sits
        // at (230, 30). The label lookups that follow then pick the zombie entry from the list
        // shown.
        mc.click(230, 30);
        mc.type("zombie");
        clickLabel(mc, "minecraft:zombie");
        clickLabel(mc, "[ Edit Mob ]");
        System.out.println("--- Property editor ---\n" + mc.renderScreen());
        // lineOf gives only the row of the Health label; adding 6 aims the click inside that row
        // at x 360. For a row of 120 the click lands at y 126.
        mc.click(360, lineOf(mc, "Health") + 6);
        // Eight backspaces clear up to eight characters of the old value, so the field holds only
        // "40" afterwards.
        for (int i = 0; i < 8; i++) mc.pressKey(InputConstants.KEY_BACKSPACE);
        mc.type("40");
        clickLabel(mc, "[ Save ]");
        System.out.println("--- Mob editor ---\n" + mc.renderScreen());
        mc.pressKey(InputConstants.KEY_ESCAPE);

        // Twenty level ticks run before the second print, so the saved values have ticks in which
        // to reach the spawned mobs.
        for (int i = 0; i < 20; i++) level.tick();
        printMobs(level, "After the edit");
        System.out.println("Mixins applied: " + MixinAgent.appliedMixins());
        mc.disconnect();
    }

    /** Clicks the text the screen shows, as a player clicks what they read. */
    private static void clickLabel(Minecraft mc, String label) {
        String line = find(mc, label);
        // The line's characters 4 to 6 are the x value and characters 0 to 2 are the y value, and
        // 4 is added to each to land inside the label. For "120  40  [ Save ]" the click goes to
        // (44, 124).
        mc.click(Integer.parseInt(line.substring(4, 7).trim()) + 4, Integer.parseInt(line.substring(0, 3).trim()) + 4);
    }

    private static int lineOf(Minecraft mc, String label) {
        // Returns the bare y value without the +4 that clickLabel adds, so each caller picks its
        // own offset.
        return Integer.parseInt(find(mc, label).substring(0, 3).trim());
    }

    private static String find(Minecraft mc, String label) {
        // Re-renders on every call, so each lookup sees the screen as it is after the previous
        // click.
        for (String line : mc.renderScreen().split("\n")) {
            // A line must be longer than 9 characters and its text from character 9 on must start
            // with the label. The first match wins, so a label that is a prefix of an earlier
            // entry picks that entry.
            if (line.length() > 9 && line.substring(9).startsWith(label)) return line;
        }
        // Throws as soon as a label is missing, so a missed UI step fails there instead of
        // clicking the wrong place.
        throw new IllegalStateException("Not on screen: " + label);
    }

    private static void printMobs(ServerLevel level, String when) {
        System.out.println("--- " + when + " ---");
        for (Entity entity : level.getEntities()) {
            // Only LivingEntity instances have health and attributes, so any other entity in the
            // level is skipped.
            if (entity instanceof LivingEntity living) {
                System.out.printf("%s: health %.1f/%.1f, speed %.2f%n", net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(living.getType()),
                        living.getHealth(), living.getMaxHealth(), living.getAttribute(Attributes.MOVEMENT_SPEED).getValue());
            }
        }
    }
}
