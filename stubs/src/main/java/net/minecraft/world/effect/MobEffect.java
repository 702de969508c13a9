// Stand-in for Minecraft 1.21.1 (not the real game): a kind of status effect.
package net.minecraft.world.effect;

public class MobEffect {
}
