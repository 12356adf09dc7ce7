package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 用于神策数据埋点适配（无属性的事件）
 */

public class EmptyBean implements SensorsInterface {
}
