// Stand-in for the game's entity render state: what a renderer captured of an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

/** Also carries the animation library's per-frame data, as the mod reads it from every entity state. */
public class EntityRenderState implements GeoRenderState {
    public boolean isInvisible;
    public int lightCoords = 0xF000F0;
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

    @Override
    public Map<DataTicket<?>, Object> getDataMap() {
        return geckolibData;
    }
}
