package app.request2;

import com.bumptech.glide.request.target.j_2;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import app.util.Util;

/**
 * Keeps track of targets and forwards lifecycle events to them.
 */
public final class TargetTracker implements LifecycleListener{
    /**
     * Weakly keyed, so a target stops being tracked once nothing else references it.
     */
    private final Set<j_2<?>> targets =
            Collections.newSetFromMap(new WeakHashMap<j_2<?>, Boolean>());

    @Override
    public void onDestroy() {
        // Walks a snapshot, so a target that calls untrack from its callback does not change the
        // set being iterated.
        for (j_2<?> target : Util.getSnapshot(targets)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (j_2<?> target : Util.getSnapshot(targets)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (j_2<?> target : Util.getSnapshot(targets)) {
            target.onStop();
        }
    }

    public void clear() {
        targets.clear();
    }

    /**
     * Returns the snapshot, not the live set.
     */
    public List<j_2<?>> getAll() {
        return Util.getSnapshot(targets);
    }

    public void track(j_2<?> target) {
        targets.add(target);
    }

    public void untrack(j_2<?> target) {
        targets.remove(target);
    }
}
