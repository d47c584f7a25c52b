// Stand-in for the game's Player: inventory, abilities, item cooldowns and recorded messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    /** Chat and overlay messages shown to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean spectator;

    protected Player(Level level) {
        super(EntityTypes.PLAYER, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED).add(Attributes.ATTACK_KNOCKBACK);
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public boolean isSpectator() { return spectator; }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    @Override
    public boolean isPickable() { return !spectator && super.isPickable(); }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    /**
     * Kept in messages whatever the overlay flag, while the game sends this text to the client's
     * chat or action bar.
     */
    public void displayClientMessage(Component message, boolean overlay) { messages.add(message); }

    public void sendOverlayMessage(Component message) { displayClientMessage(message, true); }

    /** Statistics are not kept here. */
    public void awardStat(Stat<?> stat) {
    }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    /** The main hand is the inventory's selected slot. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot != EquipmentSlot.MAINHAND ? super.getItemBySlot(slot) : inventory.getSelectedItem();
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || spectator;
    }

    /** A melee hit with the attack damage of what the player holds. */
    public void attack(Entity target) {
        if (!spectator && level() instanceof ServerLevel server) {
            // No cooldown scaling, criticals or sweeps. The game multiplies damage by 0.2 + 0.8 ×
            // strength², so a swing made right after another hits far weaker.
            target.hurtServer(server, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand, Vec3 location) {
        return spectator ? InteractionResult.PASS : target.interact(this, hand, location);
    }

    @Override
    public void tick() {
        cooldowns.tick();
        super.tick();
        // Head and body are snapped to the view yaw, while in the game the body turns toward it
        // gradually.
        yHeadRot = getYRot();
        yBodyRot = getYRot();
        inventory.tick();
    }
}
