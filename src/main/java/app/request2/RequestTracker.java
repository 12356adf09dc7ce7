package app.request2;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

/**
 * Tracks requests for one owner and starts, pauses, restarts and clears them together. paused
 * decides whether new or restarted requests begin now or wait for resumeRequests.
 */
public class RequestTracker {
    /**
     * Weakly keyed, so a request nothing else references drops out by itself. pendingRequests
     * holds strong references, so paused requests stay alive until resumed or cleared.
     */
    private final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    private final List<Request> pendingRequests = new ArrayList<>();
    private boolean paused;

    /**
     * Stops any in progress requests.
     */
    public void clearRequests() {
        // clearAndRemove removes from requests inside this loop, so the loop walks the snapshot
        // rather than the set itself.
        for (Request request : Util.getSnapshot(requests)) {
            clearAndRemove(request);
        }
        pendingRequests.clear();
    }

    /**
     * Cancels all requests and clears their resources.
     */
    public void pauseAllRequests() {
        paused = true;
        for (Request request : Util.getSnapshot(requests)) {
            // Completed requests are cleared too, which releases what they hold. Both kinds are
            // queued so resuming begins them again.
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Cancels all running requests but without clearing their resources yet.
     */
    public void pauseRequests() {
        paused = true;
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Restarts failed requests and cancels and restarts in progress requests.
     */
    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Skips finished requests and ones already cleared.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!paused) {
                    request.begin();
                } else {
                    // Keep it pending so that resuming starts it again.
                    pendingRequests.add(request);
                }
            }
        }
    }

    /**
     * Restarts requests that haven't yet started.
     */
    public void resumeRequests() {
        paused = false;
        for (Request request : Util.getSnapshot(requests)) {
            // Also begins cleared requests, so anything paused or delayed restarts here. After
            // that, pendingRequests no longer needs to hold them.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    /**
     * Starts tracking the given request.
     */
    public void addRequest(Request request) {
        requests.add(request);
        if (!paused) {
            request.begin();
        } else {
            // While paused the request is not begun. It waits in pendingRequests until
            // resumeRequests.
            request.clear();
            if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
                Log.v("RequestTracker", "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    /**
     * Cancels the given request
     *
     * @param request The request to cancel
     * @return {@code true} if the request was removed from a list of pending or running requests.
     */
    public boolean clearAndRemove(Request request) {
        // A null request counts as removed.
        if (request == null) {
            return true;
        }
        boolean isOwnedByUs = requests.remove(request);
        // The remove call comes before ||, so it runs even when requests already held the request.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + paused + "}";
    }
}
