// Stand-in for Minecraft 1.21.1 (not the real game): the skeleton (hostile, undead; melee here, no bows).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Skeleton extends PathfinderMob {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
        if (!level.isClientSide) {
            // The game's skeleton uses this goal only when it holds no bow. It also has goals for
            // striking back and for turtles, which this one lacks.
            goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.2, false));
            targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
            targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 2.0);
    }
}
