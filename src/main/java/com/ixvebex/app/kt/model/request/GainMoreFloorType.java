/*
 * Holds integer codes as constants and has a private constructor, so INSTANCE is the only
 * instance. The numbering runs 1 to 5 and then jumps to 10.
 */
package com.ixvebex.app.kt.model.request;

public final class GainMoreFloorType {
    public static final int LOW_PRICE_NOTIFICATION = 1;
    public static final int MORE_FLOOR_INFO = 2;
    public static final int FLOOR_SURROUNDING = 3;
    public static final int NEW_HOUSE = 4;
    public static final int FLOOR_LEFT_HOUSE = 5;
    public static final int CONSULT_PRICE = 10;
    public static final GainMoreFloorType INSTANCE = new GainMoreFloorType();

    private GainMoreFloorType() {
        super();
    }
}
