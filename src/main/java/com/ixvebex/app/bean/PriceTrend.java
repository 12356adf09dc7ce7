package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A price point of a listing's price trend. No reader takes any of its values yet.
 */
public class PriceTrend implements Serializable {
    /**
     * Keeps the class serializable with no fields; changing this value breaks instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;
}
