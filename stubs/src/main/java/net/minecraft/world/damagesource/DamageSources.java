// Stand-in for Minecraft 1.21.1 (not the real game): makes the level's damage sources.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * The stub fixes each type's tags in code, while the game loads damage types and their tags
     * from data, so data packs can change them.
     */
    private static final DamageType DROWN = new DamageType("drown", Set.of(DamageTypeTags.BYPASSES_ARMOR));
    private static final DamageType FALL = new DamageType("fall", Set.of(DamageTypeTags.BYPASSES_ARMOR));
    private static final DamageType ON_FIRE = new DamageType("onFire", Set.of(DamageTypeTags.IS_FIRE, DamageTypeTags.BYPASSES_ARMOR));
    private static final DamageType FREEZE = new DamageType("freeze", Set.of(DamageTypeTags.BYPASSES_ARMOR));
    private static final DamageType EXPLOSION = new DamageType("explosion", Set.of());
    private static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    private static final DamageType GENERIC_KILL = new DamageType("genericKill", Set.of(DamageTypeTags.BYPASSES_ARMOR));

    public DamageSource drown() {
        return new DamageSource(DROWN, null, null);
    }

    public DamageSource fall() {
        return new DamageSource(FALL, null, null);
    }

    public DamageSource onFire() {
        return new DamageSource(ON_FIRE, null, null);
    }

    public DamageSource freeze() {
        return new DamageSource(FREEZE, null, null);
    }

    public DamageSource genericKill() {
        return new DamageSource(GENERIC_KILL, null, null);
    }

    public DamageSource explosion(Entity direct, Entity causing) {
        return new DamageSource(EXPLOSION, direct, causing);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }
}
