// Stand-in for the game's spawn egg: used on a block, it spawns its entity type on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(Properties properties) {
        super(properties);
        this.type = properties.spawnEggType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        // Always spawns beside the clicked face, but the game's egg changes a clicked spawner's
        // mob and spawns inside blocks without collision.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        Entity entity = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (entity == null) return InteractionResult.FAIL;
        Vec3 at = Vec3.atBottomCenterOf(pos);
        entity.snapTo(at.x, at.y, at.z, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.SPAWN_ITEM_USE, null);
        }
        level.addFreshEntity(entity);
        if (context.getPlayer() == null || !context.getPlayer().hasInfiniteMaterials()) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
