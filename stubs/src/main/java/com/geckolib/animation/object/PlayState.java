// Stand-in for the animation library's play state: whether a controller keeps playing.
package com.geckolib.animation.object;

public enum PlayState {
    CONTINUE,
    STOP
}
