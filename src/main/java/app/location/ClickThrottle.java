package app.location;

public class ClickThrottle {
    private static long lastCallTime ;

    // Returns true when called again within 800 ms of the previous call
    public static boolean isDebounced() {
        long time = System.currentTimeMillis();
        long interval = time-lastCallTime;
        boolean abs = false;
        // The first call compares against zero, so it is not debounced unless the clock is under
        // 800 ms.
        if ( interval< 800)
        {
            abs=true;
        }
        lastCallTime =time;
        return abs;
    }
}
