// Stand-in for Minecraft 1.21.1 (not the real game): anything in a level: position, motion, fire, riding.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    protected final RandomSource random = RandomSource.create();
    private final List<Entity> passengers = new ArrayList<>();
    /** Ticks lived; the level counts it up before each tick. */
    public int tickCount;
    /** Set when the motion was changed by force (so it would be sent to clients). */
    public boolean hurtMarked;
    public float fallDistance;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean removed;
    private Entity vehicle;
    private boolean silent;
    private boolean glowing;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private int ticksFrozen;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public Component getName() {
        return type.getDescription();
    }

    // ---- position and motion ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getEyeY() {
        return y + type.getHeight() * 0.85;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /** Places the entity; below the ground it stands on the ground. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = Math.max(Level.GROUND_Y, y);
        this.z = z;
        this.onGround = this.y <= Level.GROUND_Y;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public boolean onGround() {
        return onGround;
    }

    public double distanceToSqr(double px, double py, double pz) {
        return position().distanceToSqr(new Vec3(px, py, pz));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    /** Moves by the offset; the ground (y = Level.GROUND_Y) stops a fall, and landing counts the fall. */
    public void move(Vec3 offset) {
        double newY = Math.max(Level.GROUND_Y, y + offset.y);
        double movedY = newY - y;
        x += offset.x;
        y = newY;
        z += offset.z;
        onGround = y <= Level.GROUND_Y;
        checkFallDamage(movedY, onGround);
    }

    /** Adds up the distance fallen, and resets it on landing. */
    protected void checkFallDamage(double movedY, boolean landed) {
        if (landed) {
            fallDistance = 0;
        } else if (movedY < 0) {
            fallDistance -= (float) movedY;
        }
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
    }

    /** Water, rain and fire. */
    public void baseTick() {
        if (isInWater()) fallDistance = 0;
        if (isInWaterOrRain()) clearFire();
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
    }

    /** A passenger's tick: it moves with its vehicle. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    protected void positionRider(Entity passenger) {
        passenger.setPos(x, y + getBbHeight(), z);
    }

    // ---- damage and surroundings ----

    /** Damages the entity; true when it took the hit. */
    public abstract boolean hurt(DamageSource source, float amount);

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean isInWater() {
        return level.isWaterAt(y);
    }

    /** True when the eyes are under water. */
    public boolean isUnderWater() {
        return level.isWaterAt(getEyeY());
    }

    public boolean isInRain() {
        return level.isRaining() && level.canSeeSky(blockPosition());
    }

    public boolean isInWaterOrRain() {
        return isInWater() || isInRain();
    }

    /** The stand-in has no bubble columns, so this is water or rain. */
    public boolean isInWaterRainOrBubble() {
        return isInWaterOrRain();
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        igniteForTicks((int) Math.floor(seconds * 20.0F));
    }

    /** Sets the fire time, unless the entity already burns longer. */
    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public boolean isOnFire() {
        return !fireImmune() && remainingFireTicks > 0;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    public boolean isFullyFrozen() {
        return ticksFrozen >= 140;
    }

    // ---- flags ----

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public SoundSource getSoundSource() {
        return type.getCategory() == MobCategory.MONSTER ? SoundSource.HOSTILE : SoundSource.NEUTRAL;
    }

    /** Plays a sound at the entity unless it is silent. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    // ---- riding ----

    /** Gets on the vehicle; false when that is not possible. */
    public boolean startRiding(Entity newVehicle) {
        if (newVehicle == this || newVehicle == vehicle || newVehicle.vehicle == this || newVehicle.isRemoved()) return false;
        stopRiding();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        fallDistance = 0;
        newVehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    /**
     * The passenger that steers this entity, or null. No vanilla type of the stand-in is steered
     * by its passengers; a mod can change that here.
     */
    public LivingEntity getControllingPassenger() {
        return null;
    }

    // ---- removal ----

    /** Removes the entity from its level (the level drops it at its next tick). */
    public void discard() {
        ejectPassengers();
        stopRiding();
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + position() + "]";
    }
}
