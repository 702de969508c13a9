// Stand-in for Minecraft 1.21.1 (not the real game): an item stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    /** Items vanish after five minutes. */
    public static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private float health = 5.0F;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    /** Falls, and disappears when empty or too old. */
    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement().add(0, -0.04, 0);
        move(motion);
        setDeltaMovement(motion.x * 0.98, onGround() ? 0 : motion.y * 0.98, motion.z * 0.98);
        if (++age >= LIFETIME || item.isEmpty()) discard();
    }

    /** Fire and explosions burn the item away. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved()) return false;
        health -= amount;
        if (health <= 0) discard();
        return true;
    }
}
