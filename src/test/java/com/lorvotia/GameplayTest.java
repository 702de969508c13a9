/*
 * Drives a running client and its singleplayer server to check what mob property profiles do in
 * play. One client is started for the whole class. Before each test a fresh world is joined, named
 * after the test method, and the shared current-settings map is cleared, so no profile carries
 * over between tests. settings() puts a new MobPropertyData into that map. The tests then change
 * values on the returned object, spawn mobs and tick the server. They check entity state and the
 * level's records of explosions, experience drops and sounds.
 */
package com.lorvotia;

import static com.lorvotia.LorvoTiaCore.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import com.lorvotia.network.SaveServerMobPropertiesPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

class GameplayTest {
    private static Minecraft mc;
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        // startClient deletes the config and saves folders before returning the client, so the
        // class begins with no stored profiles or worlds.
        mc = TestGame.startClient();
    }

    @BeforeEach
    void join(TestInfo info) {
        mc.disconnect();
        // The method name doubles as the world name. orElseThrow is used because TestInfo only
        // gives the method as an Optional.
        mc.joinSingleplayer(info.getTestMethod().orElseThrow().getName());
        server = mc.getSingleplayerServer();
        level = server.overworld();
        // Takes the first player of the server's player list as the test's own player.
        player = server.getPlayers().get(0);
        // Clears profiles written by the previous test, so a mob with no settings() call in the
        // current test has no profile.
        DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().clear();
    }

    private static MobPropertyData settings(EntityType<?> type) {
        MobPropertyData data = new MobPropertyData(type);
        // Stores the data under the type's registry key, replacing any earlier entry. The game
        // then reads this same object, so later setValue calls on it take effect without another
        // put, as zombieBreaksDoorsPerProfile shows.
        DynamicMobHandler.PROFILE_MANAGER.getCurrentSettings().put(BuiltInRegistries.ENTITY_TYPE.getKey(type), data);
        return data;
    }

    private <T extends LivingEntity> T spawn(EntityType<T> type, double x, double z) {
        // Every mob is spawned at y 0 through addFreshEntity, so profile effects that apply on
        // joining the level run.
        return TestGame.spawn(level, type, x, z);
    }

    private void tick(int n) {
        // Ticks the whole server rather than just the level.
        for (int i = 0; i < n; i++) server.tick();
    }

    private List<ItemStack> drops() {
        // Collects the stacks of every item entity still in the level, leftovers from earlier
        // kills included unless they are discarded first.
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    @Test
    void mobJoiningGetsProfileAttributesAndFlags() {
        MobPropertyData data = settings(EntityType.ZOMBIE);
        data.setValue(BASE_HEALTH, 6f);
        data.setValue(MOVEMENT_SPEED, 0.4f);
        data.setValue(ATTACK_DAMAGE, 7f);
        data.setValue(FOLLOW_RANGE, 20f);
        data.setValue(SCALE, 2f);
        data.setValue(KNOCKBACK_RESISTANCE, 0.5f);
        data.setValue(ARMOR, 4f);
        data.setValue(STEP_HEIGHT, 1.5f);
        data.setValue(SAFE_FALL_DISTANCE, 5f);
        data.setValue(GRAVITY_IMPACT, 0.5f);
        data.setValue(IS_SILENT, true);
        data.setValue(IS_GLOWING, true);
        data.setValue(NO_DESPAWN, true);
        Zombie zombie = spawn(EntityType.ZOMBIE, 200, 0);
        Skeleton skeleton = spawn(EntityType.SKELETON, 200, 5);
        Cow cow = EntityType.COW.create(level);
        // The cow has no profile, so the silent flag set here before joining should survive; this
        // is checked below.
        cow.setSilent(true);
        level.addFreshEntity(cow);

        List<Holder<Attribute>> attrs = List.of(Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.ATTACK_DAMAGE,
                Attributes.FOLLOW_RANGE, Attributes.SCALE, Attributes.KNOCKBACK_RESISTANCE, Attributes.ARMOR,
                Attributes.STEP_HEIGHT, Attributes.SAFE_FALL_DISTANCE, Attributes.GRAVITY);
        // Matches attrs entry by entry. Gravity is 0.04 because the vanilla 0.08 is scaled by the
        // 0.5 gravity impact.
        double[] expected = {6, 0.4, 7, 20, 2, 0.5, 4, 1.5, 5, 0.04};
        for (int i = 0; i < attrs.size(); i++) {
            assertEquals(expected[i], zombie.getAttributeValue(attrs.get(i)), 1e-5, attrs.get(i).toString());
        }
        // Current health follows the new maximum of 6 instead of staying at the zombie's usual 20.
        assertEquals(6f, zombie.getHealth(), 1e-5);
        assertTrue(zombie.isSilent() && zombie.hasGlowingTag() && zombie.isPersistenceRequired());
        assertFalse(skeleton.isSilent() || skeleton.hasGlowingTag() || skeleton.isPersistenceRequired());
        assertTrue(cow.isSilent());
        assertEquals(10f, cow.getMaxHealth());
        tick(1);
        assertFalse(zombie.isRemoved());
        // Both mobs sit at x 200. After one tick only the skeleton, which has no NO_DESPAWN
        // profile, is expected to be gone.
        assertTrue(skeleton.isRemoved());

        // A null value under the zombie's key removes its profile. The loop then expects each
        // attribute value to equal its base value, so the live zombie holds no modifier from the
        // profile.
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload("{\"minecraft:zombie\":null}"));
        for (Holder<Attribute> attr : attrs) {
            assertEquals(zombie.getAttribute(attr).getBaseValue(), zombie.getAttributeValue(attr), 1e-9, attr.toString());
        }
    }

    @Test
    void deathLootMultipliedAndExperienceReplaced() {
        MobPropertyData data = settings(EntityType.COW);
        data.setValue(LOOT_MULTIPLIER, 3);
        data.setValue(XP_ON_DEATH, 7);
        Cow first = spawn(EntityType.COW, 3, 0);
        first.kill();
        assertFalse(drops().isEmpty());
        // With a multiplier of 3, a cow drop of 1 to 3 items must come out as 3, 6 or 9.
        drops().forEach(stack -> assertTrue(stack.getCount() % 3 == 0 && stack.getCount() <= 9, stack.toString()));
        assertEquals(7, level.experienceDrops.get(level.experienceDrops.size() - 1).amount());

        // A multiplier of 100 would give 100 to 300 items, so the check below expects each stack
        // capped at 64.
        data.setValue(LOOT_MULTIPLIER, 100);
        // The test expects 5 to leave the cow's own experience in place rather than replace it. 5
        // is also what fromJson falls back to in MobDataTest.
        data.setValue(XP_ON_DEATH, 5);
        // Removes the first cow's drops and ticks once, so drops() sees only the second cow's
        // loot.
        level.getEntities().stream().filter(e -> e instanceof ItemEntity).forEach(e -> e.discard());
        tick(1);
        Cow second = spawn(EntityType.COW, 3, 0);
        second.kill();
        drops().forEach(stack -> assertEquals(64, stack.getCount(), stack.toString()));
        Level.ExperienceDrop xp = level.experienceDrops.get(level.experienceDrops.size() - 1);
        // Checks that the last experience record comes from the second cow and not from the first
        // kill.
        assertSame(second, xp.from());
        assertTrue(xp.amount() >= 1 && xp.amount() <= 3, "vanilla cow experience " + xp.amount());
    }

    @Test
    void hitEffectsOfVictimAndAttacker() {
        settings(EntityType.COW).setValue(FIRE_IMMUNE, true);
        Cow cow = spawn(EntityType.COW, 2, 0);
        // hurt returns false for fire damage on a fire-immune cow, and its health stays at the
        // full 10.
        assertFalse(cow.hurt(level.damageSources().onFire(), 4));
        assertEquals(10f, cow.getHealth());

        settings(EntityType.SKELETON).setValue(ENDERMAN_MODE, true);
        Skeleton skeleton = spawn(EntityType.SKELETON, 5, 5);
        assertTrue(player.attack(skeleton));
        assertTrue(skeleton.position().distanceTo(new Vec3(5, 0, 5)) > 0);
        // The teleport sound must be played at the skeleton's new position, which is compared
        // exactly.
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.ENDERMAN_TELEPORT
                && s.x() == skeleton.getX() && s.z() == skeleton.getZ()));

        MobPropertyData data = settings(EntityType.ZOMBIE);
        data.setValue(LAUNCH_TARGET, true);
        data.setValue(TORNADO_STRIKE, true);
        data.setValue(FREEZE_TARGET, true);
        data.setValue(LIFE_STEAL, 0.5f);
        Zombie zombie = spawn(EntityType.ZOMBIE, 8, 8);
        Villager villager = spawn(EntityType.VILLAGER, 9, 8);
        zombie.setHealth(10);
        // The villager starts at 20 health and the zombie at the 10 set above.
        assertTrue(zombie.doHurtTarget(villager));
        Vec3 motion = villager.getDeltaMovement();
        // The launch sets an upward motion of exactly 1.4. The tornado push keeps each horizontal
        // component within 1.25, and hurtMarked must be set as well.
        assertEquals(1.4, motion.y, 1e-6);
        assertTrue(Math.abs(motion.x) <= 1.25 && Math.abs(motion.z) <= 1.25 && villager.hurtMarked);
        assertEquals(150, villager.getTicksFrozen());
        // The zombie deals its 3 damage, taking the villager from 20 to 17. Life steal of 0.5
        // heals the zombie by 1.5, from 10 to 11.5.
        assertEquals(11.5f, zombie.getHealth(), 1e-5);
        assertEquals(17f, villager.getHealth(), 1e-5);
    }

    @Test
    void explodesOnDeath() {
        settings(EntityType.COW).setValue(EXPLODE_ON_DEATH, true);
        Cow cow = spawn(EntityType.COW, 4, 6);
        cow.kill();
        // The first recorded explosion must come from the cow, with radius 2.5 and mob
        // interaction, at its spawn point (4, 0, 6).
        Level.Explosion blast = level.explosions.get(0);
        assertSame(cow, blast.source());
        assertEquals(2.5f, blast.radius());
        assertEquals(List.of(4.0, 0.0, 6.0), List.of(blast.x(), blast.y(), blast.z()));
        assertEquals(Level.ExplosionInteraction.MOB, blast.interaction());
    }

    @Test
    void noFallDamageOnLanding() {
        settings(EntityType.COW).setValue(NO_FALL_DAMAGE, true);
        Cow cow = spawn(EntityType.COW, 3, 0);
        Villager villager = spawn(EntityType.VILLAGER, 6, 0);
        cow.setPos(3, 20, 0);
        villager.setPos(6, 20, 0);
        // Both mobs fall from y 20. Sixty ticks is enough for them to land, so the villager's loss
        // shows fall damage did occur.
        tick(60);
        assertTrue(cow.onGround() && villager.onGround());
        assertEquals(10f, cow.getHealth());
        assertTrue(villager.getHealth() < 20f);
    }

    @Test
    void waterBreathingKeepsAir() {
        settings(EntityType.COW).setValue(WATER_BREATHING, true);
        Cow cow = spawn(EntityType.COW, 3, 0);
        Villager villager = spawn(EntityType.VILLAGER, 6, 0);
        // A water level of 5 covers both mobs standing at y 0.
        level.setWaterLevel(5);
        // 340 ticks is longer than the 300-tick air supply, so the villager drowns while the
        // water-breathing cow keeps full air and health.
        tick(340);
        assertEquals(LivingEntity.MAX_AIR_SUPPLY, cow.getAirSupply());
        assertEquals(10f, cow.getHealth());
        assertTrue(villager.getHealth() < 20f);
    }

    @Test
    void invisibleForTwoThirdsOfEachCycle() {
        MobPropertyData data = settings(EntityType.COW);
        data.setValue(IS_INVISIBLE, true);
        Cow cow = spawn(EntityType.COW, 3, 0);
        for (int t = 1; t <= 320; t++) {
            tick(1);
            // Runs a 300-tick cycle: ticks 1 to 199 are invisible, 200 to 299 visible, and 300 to
            // 320 invisible again because 300 % 300 is 0.
            assertEquals(t % 300 < 200, cow.isInvisible(), "tick " + t);
        }
        data.setValue(IS_INVISIBLE, false);
        // One tick after the flag is cleared the cow must be visible, even though tick 321 would
        // fall in the invisible part of the cycle.
        tick(1);
        assertFalse(cow.isInvisible());
    }

    @Test
    void sunRegeneratesEveryTwentyTicks() {
        settings(EntityType.COW).setValue(SUN_REGENERATION, true);
        Cow cow = spawn(EntityType.COW, 3, 0);
        cow.setHealth(5);
        // After 19 ticks no heal has happened. After 40 in total the cow has healed 1 point twice,
        // at ticks 20 and 40, going from 5 to 7.
        tick(19);
        assertEquals(5f, cow.getHealth());
        tick(21);
        assertEquals(7f, cow.getHealth());
        level.setDay(false);
        tick(20);
        assertEquals(7f, cow.getHealth());
        level.setDay(true);
        // Day with the sky blocked must not heal either, so both daylight and open sky are needed.
        level.setOpenSky(false);
        tick(20);
        assertEquals(7f, cow.getHealth());
    }

    @Test
    void waterOrRainHurtsEveryTwentyTicks() {
        settings(EntityType.COW).setValue(WATER_SENSITIVE, true);
        Cow cow = spawn(EntityType.COW, 3, 0);
        // Twenty dry ticks do no damage. With rain, ticks 21 to 59 hold one 1-point hit, at tick
        // 40, and tick 60 gives the second.
        tick(20);
        assertEquals(10f, cow.getHealth());
        level.setRaining(true);
        tick(39);
        assertEquals(9f, cow.getHealth());
        tick(1);
        assertEquals(8f, cow.getHealth());
        level.setRaining(false);
        // Standing water at level 1 hurts like rain does, one point on the next 20-tick boundary,
        // tick 80.
        level.setWaterLevel(1);
        tick(20);
        assertEquals(7f, cow.getHealth());
    }

    @Test
    void burnsInDaylightOnlyBareAndDry() {
        settings(EntityType.COW).setValue(BURNS_IN_DAYLIGHT, true);
        Cow bare = spawn(EntityType.COW, 3, 0);
        Cow helmeted = spawn(EntityType.COW, 6, 0);
        // A head item blocks daylight burning, so only the bare cow catches fire.
        helmeted.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        tick(1);
        assertTrue(bare.isOnFire());
        assertFalse(helmeted.isOnFire());
        // Rain puts the fire out, and so does night after the rain stops.
        level.setRaining(true);
        tick(1);
        assertFalse(bare.isOnFire());
        level.setRaining(false);
        level.setDay(false);
        tick(1);
        assertFalse(bare.isOnFire());
    }

    @Test
    void playerRidesAndSteersRideableMob() {
        settings(EntityType.COW).setValue(RIDEABLE, true);
        Cow cow = spawn(EntityType.COW, 2, 0);
        player.setShiftKeyDown(true);
        // Sneaking makes the interaction pass, so no mounting happens.
        assertEquals(InteractionResult.PASS, player.interactOn(cow, InteractionHand.MAIN_HAND));
        assertNull(player.getVehicle());
        player.setShiftKeyDown(false);
        assertTrue(player.interactOn(cow, InteractionHand.MAIN_HAND).consumesAction());
        assertSame(cow, player.getVehicle());
        assertSame(player, cow.getControllingPassenger());
        // zza is forward input. Five ticks with it set must move the cow more than 0.5 from its
        // spawn point.
        player.zza = 1;
        tick(5);
        assertTrue(cow.position().distanceTo(new Vec3(2, 0, 0)) > 0.5);
    }

    @Test
    void hostilityDropsTargetsOrAddsGoals() {
        level.setDay(false);
        Zombie zombie = spawn(EntityType.ZOMBIE, 3, 0);
        spawn(EntityType.VILLAGER, 4, 3);
        spawn(EntityType.IRON_GOLEM, 4, -3);
        // Waits up to 300 ticks for the zombie to pick the villager or the iron golem at night.
        for (int i = 0; i < 300 && zombie.getTarget() == null; i++) tick(1);
        assertNotNull(zombie.getTarget());
        // Replaces the zombie's profile while the zombie is alive. After a 10-tick settle, the
        // target must stay empty for each of the next 100 ticks.
        settings(EntityType.ZOMBIE).setValue(IS_HOSTILE, false);
        tick(10);
        for (int i = 0; i < 100; i++) {
            tick(1);
            assertNull(zombie.getTarget());
        }

        MobPropertyData data = settings(EntityType.COW);
        data.setValue(IS_HOSTILE, true);
        Cow cow = spawn(EntityType.COW, 5, 5);
        tick(10);
        // Index 0 works because the cow's selectors are expected to hold only the goals added for
        // hostility, both at priority 1.
        WrappedGoal melee = cow.getGoalSelector().getAvailableGoals().get(0);
        WrappedGoal hunt = cow.getTargetSelector().getAvailableGoals().get(0);
        assertTrue(melee.getPriority() == 1 && melee.getGoal() instanceof MeleeAttackGoal);
        assertTrue(hunt.getPriority() == 1 && hunt.getGoal() instanceof NearestAttackableTargetGoal);
        for (int i = 0; i < 300 && cow.getTarget() == null; i++) tick(1);
        assertSame(player, cow.getTarget());
        data.setValue(IS_HOSTILE, false);
        tick(10);
        // Turning hostility off must remove those goals again, leaving both selectors empty and
        // the target cleared.
        assertTrue(cow.getGoalSelector().getAvailableGoals().isEmpty());
        assertTrue(cow.getTargetSelector().getAvailableGoals().isEmpty());
        assertNull(cow.getTarget());
    }

    @Test
    void panicsBelowThirtyPercentAfterMobHit() {
        settings(EntityType.COW).setValue(PANIC_ON_DAMAGE, true);
        Cow cow = spawn(EntityType.COW, 10, 0);
        Villager attacker = spawn(EntityType.VILLAGER, 12, 0);
        Zombie prey = spawn(EntityType.ZOMBIE, 10, 20);
        cow.setTarget(prey);
        // A 6-point mob hit leaves the cow at 4 of 10, which is 40%. That is above the 30%
        // threshold, so it keeps its target and does not flee.
        cow.hurt(level.damageSources().mobAttack(attacker), 6);
        tick(10);
        assertSame(prey, cow.getTarget());
        assertTrue(cow.getNavigation().isDone());

        // Clearing invulnerableTime lets the next hurt land instead of being ignored during the
        // cooldown after the first hit.
        cow.invulnerableTime = 0;
        // This hit leaves 2 of 10, which is 20%, so the cow drops its target and paths to a point
        // more than 8 away from the attacker.
        cow.hurt(level.damageSources().mobAttack(attacker), 2);
        tick(10);
        assertNull(cow.getTarget());
        assertTrue(cow.getNavigation().getTargetPos().distanceTo(attacker.position()) > 8);
        tick(20);
        assertTrue(cow.position().distanceTo(attacker.position()) > 5);
    }

    @Test
    void creeperModeExplodesNearTarget() {
        level.setDay(false);
        settings(EntityType.ZOMBIE).setValue(CREEPER_MODE, true);
        Zombie zombie = spawn(EntityType.ZOMBIE, 10, 0);
        // At night the zombie is expected to approach the player and blow up within 400 ticks. A
        // single blast of radius 3 must land within 3 blocks of the player horizontally.
        for (int i = 0; i < 400 && !zombie.isRemoved(); i++) tick(1);
        assertTrue(zombie.isRemoved());
        assertEquals(1, level.explosions.size());
        Level.Explosion blast = level.explosions.get(0);
        assertSame(zombie, blast.source());
        assertEquals(3f, blast.radius());
        assertEquals(Level.ExplosionInteraction.MOB, blast.interaction());
        assertTrue(Math.hypot(blast.x() - player.getX(), blast.z() - player.getZ()) <= 3);
    }

    @Test
    void zombieBreaksDoorsPerProfile() {
        Zombie zombie = spawn(EntityType.ZOMBIE, 3, 0);
        // With no profile the zombie reports that it can break doors.
        assertTrue(zombie.canBreakDoors());
        MobPropertyData data = settings(EntityType.ZOMBIE);
        // A fresh profile defaults the flag to false, and the zombie reads the profile live, so
        // flipping the value changes the answer at once.
        assertFalse(zombie.canBreakDoors());
        data.setValue(BREAKS_DOORS, true);
        assertTrue(zombie.canBreakDoors());
    }

    @Test
    void rulesProfileValuesReplaceAndClear() {
        MobPropertyData data = settings(EntityType.ZOMBIE);
        data.setValue(BASE_HEALTH, 6f);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.setSilent(true);
        zombie.setGlowingTag(true);
        level.addFreshEntity(zombie);
        // The silent and glowing flags set before joining are overwritten by the profile's false
        // defaults.
        assertFalse(zombie.isSilent() || zombie.hasGlowingTag());
        data.setValue(BASE_HEALTH, 30f);
        String change = "{\"minecraft:zombie\":" + data.toJson() + "}";
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(change));
        // The same change is sent twice. The result must still be a maximum of 30, while current
        // health stays at the 6 it spawned with.
        PacketDistributor.sendToServer(new SaveServerMobPropertiesPayload(change));
        assertEquals(30f, zombie.getMaxHealth(), 1e-5);
        assertEquals(6f, zombie.getHealth(), 1e-5);

        MobPropertyData cow = settings(EntityType.COW);
        cow.setValue(XP_ON_DEATH, 0);
        cow.setValue(LOOT_MULTIPLIER, 0);
        cow.setValue(ENDERMAN_MODE, true);
        Cow victim = spawn(EntityType.COW, 3, 3);
        // Drowning damage must not trigger the enderman teleport, so the cow stays at (3, 0, 3).
        victim.hurt(level.damageSources().drown(), 1);
        assertEquals(0, victim.position().distanceTo(new Vec3(3, 0, 3)));
        victim.kill();
        // An XP_ON_DEATH of 0 gives no experience drop at all. A loot multiplier of 0 leaves the
        // cow's usual 1 to 3 items.
        assertTrue(level.experienceDrops.isEmpty());
        assertTrue(!drops().isEmpty() && drops().stream().allMatch(s -> s.getCount() >= 1 && s.getCount() <= 3));
    }
}
