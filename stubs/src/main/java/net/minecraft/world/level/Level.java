// Stand-in for Minecraft 1.21.1 (not the real game): a flat open world: ground at y = 0, settings for day, rain, sky and water.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    /** Solid ground fills everything below this height. */
    public static final double GROUND_Y = 0.0;
    public final boolean isClientSide;
    /** Every sound played, oldest first. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** Every explosion, oldest first. */
    public final List<Explosion> explosions = new ArrayList<>();
    /** Every experience drop, oldest first. */
    public final List<ExperienceDrop> experienceDrops = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final RandomSource random = RandomSource.create();
    private boolean day = true;
    private boolean raining;
    private boolean openSky = true;
    private double waterLevel = GROUND_Y;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    // ---- settings ----

    public boolean isDay() {
        return day;
    }

    public void setDay(boolean day) {
        this.day = day;
    }

    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    /** Whether nothing stands between the sky and the position (above the ground, when the sky is open). */
    public boolean canSeeSky(BlockPos pos) {
        return openSky && pos.getY() >= GROUND_Y;
    }

    /** False puts a roof over the whole level. */
    public void setOpenSky(boolean openSky) {
        this.openSky = openSky;
    }

    /** Water fills everything from the ground up to this height (GROUND_Y: no water). */
    public void setWaterLevel(double waterLevel) {
        this.waterLevel = waterLevel;
    }

    public boolean isWaterAt(double y) {
        return y >= GROUND_Y && y < waterLevel;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    // ---- entities ----

    /** Adds the entity; false when it is removed or already here. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** The entities in the level now (a copy). */
    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    /** The nearest player in the level, or null when there is none. */
    public Player getNearestPlayer(Entity from) {
        Player nearest = null;
        for (Entity entity : entities) {
            if (entity instanceof Player player && entity != from && !player.isRemoved()
                    && (nearest == null || from.distanceToSqr(player) < from.distanceToSqr(nearest))) {
                nearest = player;
            }
        }
        return nearest;
    }

    /** One game tick: each entity counts up its tickCount and ticks (passengers with their vehicle); removed ones go. */
    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && !entity.isPassenger()) tickEntity(entity, false);
        }
        entities.removeIf(Entity::isRemoved);
    }

    private void tickEntity(Entity entity, boolean riding) {
        entity.tickCount++;
        if (riding) {
            entity.rideTick();
        } else {
            entity.tick();
        }
        for (Entity passenger : entity.getPassengers()) {
            if (!passenger.isRemoved()) tickEntity(passenger, true);
        }
    }

    // ---- sounds, explosions, experience ----

    /** Records the sound (heard by everyone but the given player). */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    /**
     * Records the explosion and plays its sound; on the server it hurts every living entity
     * (but the source) within twice the radius, more the nearer it is. The ground takes no harm.
     */
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, radius, interaction);
        explosions.add(explosion);
        playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 1.0F);
        if (!isClientSide) {
            double diameter = radius * 2.0;
            for (Entity entity : getEntities()) {
                double closeness = 1.0 - Math.sqrt(entity.distanceToSqr(x, y, z)) / diameter;
                if (entity != source && entity instanceof LivingEntity && !entity.isRemoved() && closeness >= 0) {
                    float damage = (float) ((closeness * closeness + closeness) / 2.0 * 7.0 * diameter + 1.0);
                    entity.hurt(damageSources.explosion(source, source), damage);
                }
            }
        }
        return explosion;
    }

    /** Records experience dropped by an entity. */
    public void dropExperience(Entity from, int amount) {
        experienceDrops.add(new ExperienceDrop(from, from.getX(), from.getY(), from.getZ(), amount));
    }

    /** What an explosion may break. */
    public enum ExplosionInteraction {
        MOB
    }

    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record Explosion(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
    }

    public record ExperienceDrop(Entity from, double x, double y, double z, int amount) {
    }
}
