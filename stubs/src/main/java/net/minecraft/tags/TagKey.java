// Stand-in for Minecraft 1.21.1 (not the real game): the id of a tag of values of type T.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
}
