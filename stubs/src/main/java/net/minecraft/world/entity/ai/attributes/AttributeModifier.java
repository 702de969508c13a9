// Stand-in for Minecraft 1.21.1 (not the real game): a change to an attribute, known by its id.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    /** How the amount is applied: added to the base, times the base, or times the total. */
    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL
    }
}
