// Stand-in for the animation library's bone snapshots: a frame's poses of named bones.
package com.geckolib.renderer.base;

import com.geckolib.animation.state.BoneSnapshot;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public class BoneSnapshots {
    private final Map<String, BoneSnapshot> snapshots = new LinkedHashMap<>();

    public BoneSnapshots(Collection<String> boneNames) {
        for (String name : boneNames) {
            snapshots.put(name, new BoneSnapshot());
        }
    }

    public void ifPresent(String boneName, Consumer<BoneSnapshot> action) {
        BoneSnapshot snapshot = snapshots.get(boneName);
        if (snapshot != null) {
            action.accept(snapshot);
        }
    }

    public Optional<BoneSnapshot> get(String boneName) {
        return Optional.ofNullable(snapshots.get(boneName));
    }
}
