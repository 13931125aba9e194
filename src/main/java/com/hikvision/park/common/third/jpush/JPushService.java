/*
 * Empty subclass of JPush's JCommonService with no behavior of its own.
 */
package com.hikvision.park.common.third.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
