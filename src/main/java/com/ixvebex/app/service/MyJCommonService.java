/*
 * Subclass of JPush's JCommonService with no added behaviour; everything is inherited.
 */
package com.ixvebex.app.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
