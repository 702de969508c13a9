// Stand-in for Minecraft 1.21.1 (not the real game): an entity with attributes, health, effects, air and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    public static final int MAX_AIR_SUPPLY = 300;
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Sideways and forward movement input (-1 to 1), as a player's keys give it. */
    public float xxa;
    public float zza;
    /** Ticks left of the cooldown after a hit; above 10 only a harder hit gets through. */
    public int invulnerableTime;
    private float lastHurt;
    private float health;
    private int airSupply = MAX_AIR_SUPPLY;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    /** The attributes every living entity has, at their defaults. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.SCALE).add(Attributes.GRAVITY)
                .add(Attributes.STEP_HEIGHT).add(Attributes.SAFE_FALL_DISTANCE);
    }

    // ---- attributes and health ----

    public AttributeMap getAttributes() {
        return attributes;
    }

    /** The attribute's instance, or null when this entity lacks it. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    // ---- damage and death ----

    /**
     * Posts LivingIncomingDamageEvent (cancelled: no damage). During the cooldown after a hit only
     * the part beyond that hit counts. Armor lowers the damage unless the source bypasses it; a
     * living attacker is remembered; the entity dies at zero health.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && fireImmune()) return false;
        if (invulnerableTime > 10 && amount <= lastHurt) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        float damage = invulnerableTime > 10 ? event.getAmount() - lastHurt : event.getAmount();
        if (damage <= 0) return false;
        if (invulnerableTime <= 10) invulnerableTime = 20;
        lastHurt = event.getAmount();
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            double armor = attributes.hasAttribute(Attributes.ARMOR) ? getAttributeValue(Attributes.ARMOR) : 0;
            double reduction = Math.max(armor * 0.2, Math.min(20.0, armor - damage / 2.0));
            damage *= (float) (1.0 - reduction / 25.0);
        }
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        setHealth(health - damage);
        playSound(SoundEvents.GENERIC_HURT, 1.0F, 1.0F);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    /** Posts LivingDeathEvent, drops loot and experience, and removes the entity (players stay). */
    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        health = 0;
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        if (!level().isClientSide) {
            dropAllDeathLoot(source);
            dropExperience(source.getEntity());
        }
        if (!(this instanceof Player)) discard();
    }

    /** Rolls the type's loot and adds the drops that LivingDropsEvent leaves. */
    protected void dropAllDeathLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        for (EntityType.Drop drop : getType().getDrops()) {
            int count = drop.min() + random.nextInt(drop.max() - drop.min() + 1);
            if (count > 0) drops.add(new ItemEntity(level(), getX(), getY(), getZ(), new ItemStack(drop.item(), count)));
        }
        LivingDropsEvent event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops));
        for (ItemEntity item : event.getDrops()) level().addFreshEntity(item);
    }

    /** The type's experience, as LivingExperienceDropEvent leaves it, recorded in the level. */
    protected void dropExperience(Entity killer) {
        int min = getType().getMinExperience();
        int experience = min + random.nextInt(getType().getMaxExperience() - min + 1);
        LivingExperienceDropEvent event = NeoForge.EVENT_BUS.post(
                new LivingExperienceDropEvent(this, killer instanceof Player player ? player : null, experience));
        if (event.getDroppedExperience() > 0) level().dropExperience(this, event.getDroppedExperience());
    }

    /** Fall damage: the distance beyond SAFE_FALL_DISTANCE, rounded up; true when it hurt. */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier);
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    @Override
    protected void checkFallDamage(double movedY, boolean landed) {
        if (landed && fallDistance > 0 && !level().isClientSide) {
            causeFallDamage(fallDistance, 1.0F, damageSources().fall());
        }
        super.checkFallDamage(movedY, landed);
    }

    /** Undead types need no air. */
    public boolean canBreatheUnderwater() {
        return getType().isUndead();
    }

    public int getAirSupply() {
        return airSupply;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = tickCount;
    }

    // ---- ticking ----

    /** Fire and water (Entity), then the hit cooldown, air, effects, and forgetting an attacker after 100 ticks. */
    @Override
    public void baseTick() {
        super.baseTick();
        if (invulnerableTime > 0) invulnerableTime--;
        if (isAlive() && isUnderWater() && !canBreatheUnderwater()) {
            if (--airSupply <= -20) {
                airSupply = 0;
                hurt(damageSources().drown(), 2.0F);
            }
        } else if (airSupply < MAX_AIR_SUPPLY) {
            airSupply = Math.min(airSupply + 4, MAX_AIR_SUPPLY);
        }
        activeEffects.values().removeIf(effect -> !effect.tick());
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) aiStep();
    }

    /** Thawing, freeze damage, then movement. */
    public void aiStep() {
        if (!level().isClientSide && isAlive()) {
            setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
            if (tickCount % 40 == 0 && isFullyFrozen()) hurt(damageSources().freeze(), 1.0F);
        }
        if (!isRemoved() && !isPassenger()) travel();
    }

    /**
     * Walks by the movement input (the controlling player's when ridden by one), then falls by
     * the GRAVITY attribute (slower in water) and slows down.
     */
    protected void travel() {
        LivingEntity driver = getControllingPassenger() instanceof Player rider ? rider : this;
        if (driver.xxa != 0 || driver.zza != 0) {
            setYRot(driver.getYRot());
            double speed = getAttributeValue(Attributes.MOVEMENT_SPEED);
            double sin = Math.sin(Math.toRadians(getYRot()));
            double cos = Math.cos(Math.toRadians(getYRot()));
            move(new Vec3((driver.xxa * cos - driver.zza * sin) * speed, 0, (driver.zza * cos + driver.xxa * sin) * speed));
        }
        boolean water = isInWater();
        double gravity = getAttributeValue(Attributes.GRAVITY);
        Vec3 motion = getDeltaMovement().add(0, water ? -gravity / 4 : -gravity, 0);
        move(motion);
        double drag = water ? 0.8 : onGround() ? 0.546 : 0.91;
        setDeltaMovement(motion.x * drag, onGround() ? 0 : motion.y * (water ? 0.8 : 0.98), motion.z * drag);
    }

    // ---- effects and equipment ----

    public boolean addEffect(MobEffectInstance effect) {
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public boolean isInvisible() {
        return hasEffect(MobEffects.INVISIBILITY);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    // ---- teleport ----

    /**
     * Teleports to the point, standing on the ground below it; fails (false) when the point is
     * below the ground or the spot is in water.
     */
    public boolean randomTeleport(double tx, double ty, double tz, boolean broadcastTeleport) {
        if (ty < Level.GROUND_Y || level().isWaterAt(Level.GROUND_Y)) return false;
        setPos(tx, Level.GROUND_Y, tz);
        fallDistance = 0;
        if (this instanceof Mob mob) mob.getNavigation().stop();
        return true;
    }
}
