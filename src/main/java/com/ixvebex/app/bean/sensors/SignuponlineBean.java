package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * Analytics bean for a sign-up sent online: signup type and the project.
 */
public class SignuponlineBean implements SensorsInterface {
    /**
     * Mirrors ClickSignupBean field for field. A property added or renamed here needs the same
     * change there so both events stay comparable.
     */
    private String property_id;
    private String property_name;
    private String signup_type;

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getSignup_type() {
        return signup_type;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setSignup_type(String signup_type) {
        this.signup_type = signup_type;
    }
}
