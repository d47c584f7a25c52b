// Stand-in for the game's thrown-item projectile: flies with gravity and drag, hitting blocks and entities.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK =
            SynchedEntityData.defineId(ThrowableItemProjectile.class, EntityDataSerializers.ITEM_STACK);

    /**
     * A direct reference that is not saved. The game keeps the owner's UUID, so the owner is found
     * again after a reload.
     */
    private Entity owner;
    /** Set once the projectile is clear of its owner's box; before that it cannot hit the owner. */
    private boolean leftOwner;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z,
                                      Level level, ItemStack stack) {
        this(type, level);
        setPos(x, y, z);
        setItem(stack);
    }

    /** Starts just below the shooter's eyes. */
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter,
                                      Level level, ItemStack stack) {
        this(type, shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ(), level, stack);
        setOwner(shooter);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM_STACK, new ItemStack(getDefaultItem()));
    }

    protected abstract Item getDefaultItem();

    public ItemStack getItem() { return entityData.get(DATA_ITEM_STACK); }

    public void setItem(ItemStack stack) { entityData.set(DATA_ITEM_STACK, stack.copyWithCount(1)); }

    public void setOwner(Entity owner) { this.owner = owner; }

    public Entity getOwner() { return owner; }

    protected double getDefaultGravity() { return 0.03; }

    /**
     * Applies in water too. The game's thrown projectile slows by 0.8 per tick in water, so here
     * it carries much more speed through water.
     */
    protected float getAirDrag() { return 0.99F; }

    /** Sets off along (x, y, z) at the given speed, the direction spread by inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize();
        double spread = 0.0075 * inaccuracy;
        Vec3 motion = new Vec3(dir.x + random.nextGaussian() * spread, dir.y + random.nextGaussian() * spread,
                dir.z + random.nextGaussian() * spread).scale(velocity);
        setDeltaMovement(motion);
        turnTo(motion);
    }

    /** Shoots along the given view rotation, carrying the shooter's own motion. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity,
                                  float inaccuracy) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        double x = -Math.sin(yaw) * Math.cos(pitch);
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(yaw) * Math.cos(pitch);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 carried = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(carried.x, shooter.onGround() ? 0.0 : carried.y, carried.z));
    }

    /** Moves to the first thing on this tick's path (or the path's end), reports a hit, then drag and gravity. */
    @Override
    public void tick() {
        super.tick();
        if (!leftOwner && (owner == null || !owner.getBoundingBox().inflate(1.0).intersects(getBoundingBox()))) {
            leftOwner = true;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        HitResult hit = level().clip(
                new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) {
            to = hit.getLocation();
        }
        EntityHitResult entityHit = findHitEntity(from, to);
        if (entityHit != null) {
            hit = entityHit;
        }
        Vec3 end = hit.getType() != HitResult.Type.MISS ? hit.getLocation() : to;
        setPos(end.x, end.y, end.z);
        turnTo(motion);
        if (hit.getType() != HitResult.Type.MISS && !isRemoved()) {
            onHit(hit);
        }
        Vec3 v = getDeltaMovement().scale(getAirDrag());
        setDeltaMovement(v.x, v.y - getDefaultGravity(), v.z);
    }

    private void turnTo(Vec3 motion) {
        double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, horizontal)));
    }

    /** The nearest hittable entity whose box (grown by 0.3) the segment enters. */
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        Vec3 path = to.subtract(from);
        AABB sweep = getBoundingBox().expandTowards(path).inflate(1.0);
        EntityHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity e : level().getEntities(this, sweep, this::canHitEntity)) {
            Vec3 at = e.getBoundingBox().inflate(0.3).clip(from, to).orElse(null);
            if (at == null && e.getBoundingBox().inflate(0.3).contains(from)) {
                at = from;
            }
            if (at != null && from.distanceToSqr(at) < bestDistance) {
                bestDistance = from.distanceToSqr(at);
                best = new EntityHitResult(e, at);
            }
        }
        return best;
    }

    protected boolean canHitEntity(Entity entity) {
        if (entity.isSpectator() || !entity.isAlive() || !entity.isPickable()) {
            return false;
        }
        return leftOwner || owner == null || entity != owner && entity != owner.getVehicle();
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (result instanceof BlockHitResult blockHit) {
            onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /**
     * Empty here. In the game a block hit is passed to the struck block, so bells ring and targets
     * give a signal.
     */
    protected void onHitBlock(BlockHitResult result) {
    }
}
