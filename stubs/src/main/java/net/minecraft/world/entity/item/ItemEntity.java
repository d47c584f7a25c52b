// Stand-in for the game's dropped item: falls and slides to rest; gone after 6000 ticks.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_ITEM, ItemStack.EMPTY); }

    public ItemStack getItem() { return entityData.get(DATA_ITEM); }

    public void setItem(ItemStack stack) { entityData.set(DATA_ITEM, stack); }

    @Override
    public void tick() {
        super.tick();
        push(0, -0.04, 0);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        // 0.588 is the game's value over an ordinary block (0.6 × 0.98). The game reads the block
        // below, so items slide further on ice, but not in this stub.
        double friction = onGround() ? 0.588 : 0.98;
        setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
        if (!level().isClientSide() && (tickCount >= 6000 || getItem().isEmpty())) {
            discard();
        }
    }
}
