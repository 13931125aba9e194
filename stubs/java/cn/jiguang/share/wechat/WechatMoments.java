// Stand-in for the JShare SDK's WechatMoments platform (not served): only its name.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

public class WechatMoments extends Platform {

    public static final String Name = "WechatMoments";

    private WechatMoments() {
        super(Name);
    }
}
