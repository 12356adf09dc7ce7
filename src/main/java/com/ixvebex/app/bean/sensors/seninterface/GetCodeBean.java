/*
 * Holds one service_type string, null until setService_type stores one; it adds nothing beyond the
 * SensorsInterface marker.
 */
package com.ixvebex.app.bean.sensors.seninterface;

public class GetCodeBean implements SensorsInterface{
    private String service_type;

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
