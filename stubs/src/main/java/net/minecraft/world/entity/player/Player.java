// Stand-in for Minecraft 1.21.1 (not the real game): a player: name, permissions, messages, using and riding mobs.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Every message shown to this player by displayClientMessage, oldest first. */
    public final List<Component> clientMessages = new ArrayList<>();
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    /** 0 for a plain player, up to 4 for an operator. */
    protected abstract int getPermissionLevel();

    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        clientMessages.add(message);
    }

    /** Uses (right-clicks) an entity: a mob answers through its mobInteract. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity instanceof Mob mob ? mob.interact(this, hand) : InteractionResult.PASS;
    }

    /** Hits an entity with ATTACK_DAMAGE. */
    public boolean attack(Entity target) {
        return target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** Sneaking: the "secondary use" of items and entities. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /** Sneaking gets the player off its vehicle. */
    @Override
    public void rideTick() {
        if (!level().isClientSide && isShiftKeyDown()) stopRiding();
        super.rideTick();
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
