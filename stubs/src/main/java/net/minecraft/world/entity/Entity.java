// Stand-in for the game's Entity: position, motion, riding, synched data and saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public int invulnerableTime;
    protected boolean blocksBuilding;
    public boolean noPhysics;
    public boolean horizontalCollision;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot, xRot;
    private boolean onGround, shiftKeyDown, sprinting;
    private AABB bb;
    private final EntityDimensions dimensions;
    private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public EntityType<?> getType() { return type; }

    @SuppressWarnings("unchecked")
    public <L extends Level> L level() { return (L) level; }

    public RandomSource getRandom() { return random; }

    public SynchedEntityData getEntityData() { return entityData; }

    /**
     * Each call builds a new DamageSources from the registry, where the game's entity reuses its
     * level's instance; results match, but each call looks the registry up again.
     */
    public DamageSources damageSources() { return new DamageSources(level.registryAccess()); }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    /** The height at the given fraction of this entity's height. */
    public double getY(double scale) { return position.y + dimensions.height() * scale; }

    public double getEyeY() { return position.y + dimensions.eyeHeight(); }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return BlockPos.containing(position); }

    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick + dimensions.eyeHeight(),
                zo + (getZ() - zo) * partialTick);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    /** Also sets the previous-tick values, so nothing interpolates from the old spot. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public float getYRot() { return yRot; }

    public float getYRot(float partialTick) { return yRotO + (yRot - yRotO) * partialTick; }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public float getXRot() { return xRot; }

    public float getXRot(float partialTick) { return xRotO + (xRot - xRotO) * partialTick; }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
        }
    }

    public float getYHeadRot() { return yRot; }

    public void setYHeadRot(float yHeadRot) {
    }

    /** Unit vector along the view: yaw 0 looks to +z, pitch 90 looks down. */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(getXRot(partialTick)), yaw = Math.toRadians(getYRot(partialTick));
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public AABB getBoundingBox() { return bb; }

    public float getBbWidth() { return dimensions.width(); }

    public boolean shouldRenderAtSqrDistance(double distance) {
        double range = Math.max(1.0, (bb.maxX - bb.minX + bb.maxY - bb.minY + bb.maxZ - bb.minZ) / 3.0) * 64.0;
        return distance < range * range;
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    /**
     * Moves against the level's blocks (and blocking entities) one axis at a time, y then x then z;
     * a blocked axis stops at the contact and loses its motion. Passengers are carried along.
     */
    public void move(MoverType type, Vec3 movement) {
        // Unlike the game's move, this one has no step-up onto blocks, no fall damage and no block
        // friction or bouncing; it only clips the motion against collision.
        if (noPhysics) {
            setPos(position.add(movement));
            return;
        }
        AABB box = bb;
        double dy = allowed(box, 0, movement.y, 0);
        box = shift(box, 0, dy, 0);
        double dx = allowed(box, movement.x, 0, 0);
        box = shift(box, dx, 0, 0);
        double dz = allowed(box, 0, 0, movement.z);
        box = shift(box, 0, 0, dz);
        boolean verticalCollision = dy != movement.y;
        horizontalCollision = dx != movement.x || dz != movement.z;
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        // Grounded when the move was not upward and either the vertical move was blocked or a
        // probe 0.0001 below touches something. An entity resting with zero vertical motion
        // therefore counts as on the ground here, where the game needs a blocked downward move.
        onGround = movement.y <= 0 && (verticalCollision || !level.noCollision(this, shift(box, 0, -1.0E-4, 0)));
        setDeltaMovement(dx != movement.x ? 0 : deltaMovement.x, dy != movement.y ? 0 : deltaMovement.y,
                dz != movement.z ? 0 : deltaMovement.z);
        passengers.forEach(this::positionRider);
    }

    private double allowed(AABB box, double dx, double dy, double dz) {
        double d = dx + dy + dz;
        if (d == 0 || level.noCollision(this, shift(box, dx, dy, dz)) || !level.noCollision(this, box)) {
            return d;
        }
        double landing = Math.floor(box.minY) - box.minY;
        if (dy < 0 && landing >= dy && level.noCollision(this, shift(box, 0, landing, 0))) {
            return landing; // full blocks have whole-number tops
        }
        double lo = 0, hi = 1;
        // Twenty halvings leave the stop up to 2^-20 of the move short of contact, so the box can
        // rest a hair from a surface, apart from the whole-number landing case. The game's
        // shape-based collision finds the exact contact.
        for (int i = 0; i < 20; i++) {
            double mid = (lo + hi) / 2;
            if (level.noCollision(this, shift(box, dx * mid, dy * mid, dz * mid))) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return d * lo;
    }

    private static AABB shift(AABB b, double x, double y, double z) {
        return new AABB(b.minX + x, b.minY + y, b.minZ + z, b.maxX + x, b.maxY + y, b.maxZ + z);
    }

    /**
     * True for any non-empty fluid in the block at the feet, lava included. The game instead
     * tracks whether the whole box touches water.
     */
    public boolean isInWater() { return !level.getBlockState(blockPosition()).getFluidState().isEmpty(); }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public void tick() { baseTick(); }

    /**
     * Only counts down invulnerability and discards the entity more than 64 blocks below the
     * world's bottom; the game's base tick also handles fire, fluids, portals and more.
     */
    public void baseTick() {
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (getY() < level.getMinY() - 64) {
            discard();
        }
    }

    /** A passenger does not move on its own: its vehicle carries it. */
    public void rideTick() {
        setDeltaMovement(0, 0, 0);
        tick();
        if (vehicle != null) {
            vehicle.positionRider(this);
        }
    }

    public boolean isRemoved() { return removalReason != null; }

    public RemovalReason getRemovalReason() { return removalReason; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        ejectPassengers();
        stopRiding();
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public boolean isAlive() { return !isRemoved(); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public boolean isPickable() { return false; }

    public boolean isPushable() { return false; }

    public boolean canBeCollidedWith(Entity other) { return false; }

    public ItemStack getPickResult() { return ItemStack.EMPTY; }

    public boolean isSpectator() { return false; }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, getX(), getY() + 0.5, getZ(), stack.copy());
        level.addFreshEntity(item);
        return item;
    }

    public <T> void setComponent(DataComponentType<T> type, T value) { applyImplicitComponent(type, value); }

    protected <T> boolean applyImplicitComponent(DataComponentType<T> type, T value) { return false; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /**
     * Derived from the shift key and not riding, where the game reads the crouching pose.
     */
    public boolean isCrouching() { return shiftKeyDown && !isPassenger(); }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    /**
     * No silent check here, unlike the game, which skips the sound for a silent entity.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null) {
            level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
        }
    }

    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        for (Entity v = vehicle; v != null; v = v.vehicle) {
            if (v == this) {
                return false;
            }
        }
        if (vehicle == this.vehicle || vehicle.isRemoved()
                || !force && (!vehicle.couldAcceptPassenger() || !vehicle.canAddPassenger(this))) {
            return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() { List.copyOf(passengers).forEach(Entity::stopRiding); }

    protected boolean couldAcceptPassenger() { return true; }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        float y = type.getPassengerAttachment();
        return new Vec3(0, Float.isNaN(y) ? dimensions.height() : y, 0);
    }

    public void positionRider(Entity passenger) {
        if (passengers.contains(passenger)) {
            Vec3 at = position.add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
            passenger.setPos(at.x, at.y + passenger.getType().getRidingOffset(), at.z);
        }
    }

    public Entity getVehicle() { return vehicle; }

    public boolean isPassenger() { return vehicle != null; }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    public void saveWithoutId(ValueOutput output) {
        // Saves only position and rotation under these keys, while the game writes Pos, Motion and
        // Rotation lists, UUID and more, so the two formats do not read each other.
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0),
                input.getFloatOr("YRot", 0), input.getFloatOr("XRot", 0));
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " @ " + getX() + ", " + getY() + ", " + getZ() + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER
    }
}
