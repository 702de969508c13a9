// Stand-in for Minecraft 1.21.1 (not the real game): the equipment slots of a living entity.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    HEAD
}
