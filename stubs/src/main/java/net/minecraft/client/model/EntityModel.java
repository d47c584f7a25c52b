// Stand-in for the game's entity model: a part tree posed from a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class EntityModel<S extends EntityRenderState> {
    protected final ModelPart root;

    public EntityModel(ModelPart root) {
        this.root = root;
    }

    public final ModelPart root() {
        return root;
    }

    /** Puts every part back to its baked pose; subclasses then pose from the state. */
    public void setupAnim(S state) {
        root.getAllParts().forEach(ModelPart::resetPose);
    }
}
