package com.ixvebex.app.bean.sensors.seninterface;

/**
 * 神策埋点数据bean的标记接口
 */
public interface SensorsInterface {
}
