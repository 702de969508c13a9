// Stand-in for Minecraft 1.21.1 (not the real game): a kind of damage and the tags it carries.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;

public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
}
