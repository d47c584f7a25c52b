// Stand-in for the game's ItemStack: an item, a count and the stack's own component map.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new LinkedHashMap<>(item.components()));
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components));
    }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return isEmpty() ? null : (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Sets a component (null removes it) and returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    /**
     * Only clamps at zero, where the game's stack also caps the stored damage at the maximum
     * damage.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** Wears the item on the server (not for players with infinite materials); at full damage one is used up. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Wear is applied in full here, whereas the game's stack first lets enchantments such as
        // Unbreaking reduce it.
        boolean damageable = has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
        if (!damageable || amount <= 0 || entity.level().isClientSide()) return;
        if (entity instanceof Player player && player.hasInfiniteMaterials()) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            shrink(1);
        }
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    /** Adds the enchantment at the level, or raises it to the level. */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>(getOrDefault(DataComponents.ENCHANTMENTS, Map.of()));
        levels.merge(enchantment, level, Math::max);
        set(DataComponents.ENCHANTMENTS, levels);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        return a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }
}
