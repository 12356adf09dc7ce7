/*
 * Keeps a weakly held set of Glide targets and passes start, stop and destroy events on to each of
 * them. Because the set is backed by a WeakHashMap, a target that nothing else references can be
 * garbage-collected without calling untrack. Every lifecycle callback iterates over a snapshot, so
 * a target that calls track or untrack while handling an event does not disturb the loop.
 */
package app.request2;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;

/**
 * Keeps track of targets and forwards lifecycle events to them.
 */
public final class TargetTracker implements LifecycleListener{
    private final Set<Target<?>> targets =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    @Override
    public void onDestroy() {
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onStop();
        }
    }

    public void clear() {
        targets.clear();
    }

    /**
     * Returns a snapshot list, so later track or untrack calls do not change what the caller
     * holds.
     */
    public List<Target<?>> getAll() {
        return Util.getSnapshot(targets);
    }

    public void track(Target<?> target) {
        targets.add(target);
    }

    public void untrack(Target<?> target) {
        targets.remove(target);
    }
}
