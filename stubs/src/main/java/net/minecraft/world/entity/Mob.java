// Stand-in for Minecraft 1.21.1 (not the real game): a living entity with goals, a target and navigation.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** Living attributes plus a follow range of 16. */
    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /** The movement and attack goals. */
    public GoalSelector getGoalSelector() {
        return goalSelector;
    }

    /** The goals that choose a target. */
    public GoalSelector getTargetSelector() {
        return targetSelector;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    /** A player's use of this mob (Player.interactOn) ends here. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    /** What the mob does when a player uses it: vanilla mobs of the stand-in do nothing (PASS). */
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Hits the target with ATTACK_DAMAGE; a mob without that attribute cannot hit. */
    public boolean doHurtTarget(Entity victim) {
        if (!getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) return false;
        return victim.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** Day, dry, and under open sky. */
    public boolean isSunBurnTick() {
        return level().isDay() && !level().isClientSide && !isInWaterRainOrBubble() && level().canSeeSky(blockPosition());
    }

    /** Then, on the server, despawns when a player exists but none is near (unless persistent). */
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && !isRemoved()) checkDespawn();
    }

    public void checkDespawn() {
        Player nearest = level().getNearestPlayer(this);
        boolean far = nearest != null && distanceToSqr(nearest) > MobCategory.DESPAWN_DISTANCE * MobCategory.DESPAWN_DISTANCE;
        if (far && !persistenceRequired && !getType().getCategory().isPersistent()) discard();
    }

    /** Undead mobs burn in daylight without a helmet; the AI runs on the server. */
    @Override
    public void aiStep() {
        if (getType().isUndead() && isAlive() && isSunBurnTick() && getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
            igniteForSeconds(8.0F);
        }
        if (!level().isClientSide && isAlive()) serverAiStep();
        super.aiStep();
    }

    /** Target goals, then the other goals, then navigation (not while a player steers). */
    protected void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        if (!(getControllingPassenger() instanceof Player)) navigation.tick();
    }
}
