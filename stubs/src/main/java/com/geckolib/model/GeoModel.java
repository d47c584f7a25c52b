// Stand-in for the animation library's model (nothing here loads art).
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
}
