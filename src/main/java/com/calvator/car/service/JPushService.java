/*
 * Subclasses JCommonService unchanged, adding no behavior of its own.
 */
package com.calvator.car.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
