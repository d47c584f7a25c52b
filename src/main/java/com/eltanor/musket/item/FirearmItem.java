package com.eltanor.musket.item;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.constant.DataTickets;
import com.geckolib.util.GeckoLibUtil;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.state.MusketStates;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.mutable.MutableObject;

/**
 * Shared base for every firearm: loaded state, reload timing, tooltip and GeckoLib animation.
 * Subclasses supply the per-weapon stats and sounds.
 *
 * <p>Loaded state is stored as a vanilla {@link ChargedProjectiles} component.
 */
public abstract class FirearmItem extends Item implements GeoItem {

    // --- Animations (single truth referenced by the controllers) ---
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation IDLE_LOADED = RawAnimation.begin().thenLoop("idle_loaded");
    /** Reload animation; also used in third person by weapons without a third-person reload. */
    public static final RawAnimation RELOAD = RawAnimation.begin().thenPlayAndHold("reload");
    /** Third-person reload. */
    public static final RawAnimation RELOAD_TP = RawAnimation.begin().thenPlayAndHold("reload_tp");
    public static final RawAnimation BAYONET_CHARGE = RawAnimation.begin().thenLoop("bayonet_charge");
    public static final RawAnimation EQUIP = RawAnimation.begin().thenPlay("equip");
    public static final RawAnimation FIRE = RawAnimation.begin().thenPlay("fire");
    public static final RawAnimation BAYONET_THRUST = RawAnimation.begin().thenPlay("bayonet_thrust");
    public static final RawAnimation INSPECT = RawAnimation.begin().thenPlay("inspect");
    public static final RawAnimation AIM = RawAnimation.begin().thenLoop("aim");
    public static final RawAnimation AIM_LOADED = RawAnimation.begin().thenLoop("aim_loaded");
    public static final RawAnimation SHOULDER_FP = RawAnimation.begin().thenPlayAndHold("shoulder_fp");
    public static final RawAnimation SHOULDER_TP = RawAnimation.begin().thenPlayAndHold("shoulder_tp");

    public static final String ACTION_CONTROLLER = "action";

    public final MutableObject<Object> geoRenderProvider = new MutableObject<>();
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Per player and hand, the stack id and game tick at which a firearm was last seen held. */
    private final Map<List<Object>, HeldInfo> lastHeld = new ConcurrentHashMap<>();

    private record HeldInfo(long stackId, long tick) {}

    protected FirearmItem(Properties properties) {
        super(properties);
        // Registers for synced animations, which triggerAnim in inventoryTick needs.
        GeoItem.registerSyncedAnimatable(this);
    }

    public static boolean isLoaded(ItemStack stack) {
        // Any charged projectile counts as loaded; a missing component counts as empty.
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY).isEmpty();
    }

    // --- Reload / damage curve: overridden per weapon ---

    /** Base reload time before Quick Charge. */
    public abstract float reloadSeconds();

    /**
     * Reload ticks from reloadSeconds, scaled by Quick Charge when the config allows it.
     */
    public int getReloadTicks(ItemStack stack, LivingEntity loader) {
        float base = reloadSeconds();
        if (MusketConfig.get().quickChargeAffectsReload) {
            float modified = EnchantmentHelper.modifyCrossbowChargingTime(stack, loader, 1.25f);
            // 1.25 s is the crossbow charge time, so this ratio is the enchantment's speed-up,
            // clamped to 10 to 100 percent.
            base *= Mth.clamp(modified / 1.25f, 0.1f, 1.0f);
        }
        // Seconds to ticks, at least 1; 3 s gives 60 ticks.
        return Math.max(1, Mth.floor(base * 20));
    }

    /** Whether reloading plays a separate third-person animation. */
    public boolean hasThirdPersonReload() {
        return false;
    }

    /** Length of the reload animation in ticks at normal speed. */
    public abstract float reloadAnimationTicks();

    public abstract float bulletDamage();

    public abstract float bulletSpeed();

    // --- Firing model (per weapon — pistol vs musket) ---

    /** Inaccuracy while aiming. */
    public abstract float aimInaccuracy();

    /** Inaccuracy while firing from the hip. */
    public abstract float hipInaccuracy();

    /** Ticks between shots. */
    public abstract int shotCooldownTicks();

    /** Gunshot volume and pitch. */
    public abstract float fireVolume();

    public abstract float firePitch();

    /** Scale of the firing effects — 1.0 for a musket, smaller for a pistol. */
    public abstract float effectScale();

    public boolean hasBayonet() {
        return false;
    }

    public boolean canShoulder() {
        return false;
    }

    /** Reload sounds, ordered by reload fraction. */
    public abstract List<ReloadSound> reloadSounds();

    /** Translation-key base for this weapon's tooltip lines ({@code .howto} / {@code .extra}). */
    protected abstract String tooltipKey();

    public record ReloadSound(float fraction, SoundEvent sound, float pitch) {}

    // --- Behavior ---

    /** Right-click use does nothing on its own. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        super.inventoryTick(stack, level, entity, slot);
        if (!(entity instanceof Player player)) return;
        // Compares by identity, so only this exact stack counts as held.
        boolean held = player.getMainHandItem() == stack || player.getOffhandItem() == stack;
        if (!held) return;

        long id = GeoItem.getOrAssignId(stack, level);
        long now = level.getGameTime();
        List<Object> key = List.of(player.getUUID(), player.getMainHandItem() == stack);
        HeldInfo last = this.lastHeld.get(key);
        // Play "equip" when no firearm was held in this hand in the last couple of ticks, or a
        // different one was.
        if (last == null || last.stackId() != id || now - last.tick() > 2) {
            triggerAnim(player, id, ACTION_CONTROLLER, "equip");
        }
        // Updated every held tick, so equip does not retrigger while the firearm stays in hand.
        this.lastHeld.put(key, new HeldInfo(id, now));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                 Consumer<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, lines, flag);
        lines.accept(Component.translatable(isLoaded(stack)
                        ? "tooltip.napoleonic-musket.musket.loaded"
                        : "tooltip.napoleonic-musket.musket.unloaded")
                .withStyle(isLoaded(stack) ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        lines.accept(Component.translatable(tooltipKey() + ".howto").withStyle(ChatFormatting.DARK_GRAY));
        lines.accept(Component.translatable(tooltipKey() + ".extra").withStyle(ChatFormatting.DARK_GRAY));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Weapon state loop.
        controllers.add(new AnimationController<>("main", 4, this::mainState));
        // Additive one-shot action layer; stopped by default, so it only plays when triggered.
        controllers.add(new AnimationController<>(ACTION_CONTROLLER, 0, test -> PlayState.STOP)
                .additiveAnimations()
                .triggerableAnim("equip", EQUIP)
                .triggerableAnim("fire", FIRE)
                .triggerableAnim("bayonet_thrust", BAYONET_THRUST)
                .triggerableAnim("inspect", INSPECT));
    }

    /**
     * Chooses the looping state animation. Priority is shouldered, then reloading, bayonet charge,
     * aiming (first person only), then idle.
     */
    private PlayState mainState(AnimationTest<FirearmItem> test) {
        boolean loaded = test.getDataOrDefault(MusketDataTickets.LOADED, false);
        ItemDisplayContext perspective = test.getDataOrDefault(DataTickets.ITEM_RENDER_PERSPECTIVE, ItemDisplayContext.NONE);
        boolean inHand = perspective.firstPerson()
                || perspective == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || perspective == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        if (!inHand) {
            // Not held in hand: show the still idle pose.
            test.setControllerSpeed(0.0f);
            return test.setAndContinue(loaded ? IDLE_LOADED : IDLE);
        }
        // State bits: 1 bayonet charge, 2 reloading, 4 aiming, 8 shouldered.
        int state = test.getDataOrDefault(MusketDataTickets.STATE, 0);
        boolean fp = perspective.firstPerson();
        if ((state & MusketStates.SHOULDERED) != 0) {
            test.setControllerSpeed(1.0f);
            return test.setAndContinue(fp ? SHOULDER_FP : SHOULDER_TP);
        }
        float reloadSpeed = test.getDataOrDefault(MusketDataTickets.RELOAD_SPEED, 0.0f);
        // A reload flag with zero speed falls through to the other states.
        if ((state & MusketStates.RELOADING) != 0 && reloadSpeed > 0) {
            // Stretches the reload animation to match the actual reload time.
            test.setControllerSpeed(reloadSpeed);
            // Third person uses the dedicated reload where the weapon has one.
            return test.setAndContinue(
                    fp || !hasThirdPersonReload() ? RELOAD : RELOAD_TP);
        }
        test.setControllerSpeed(1.0f);
        if ((state & MusketStates.CHARGING) != 0) return test.setAndContinue(BAYONET_CHARGE);
        // Aiming has no third-person animation, so there it falls back to idle.
        if ((state & MusketStates.AIMING) != 0 && fp) return test.setAndContinue(loaded ? AIM_LOADED : AIM);
        return test.setAndContinue(loaded ? IDLE_LOADED : IDLE);
    }

    @Override
    public void createGeoRenderer(Consumer consumer) {
        consumer.accept(this.geoRenderProvider.getValue());
    }

    @Override
    public boolean isPerspectiveAware() {
        // Needed so ITEM_RENDER_PERSPECTIVE is available to mainState.
        return true;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
