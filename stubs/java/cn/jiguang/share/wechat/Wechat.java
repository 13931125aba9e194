// Stand-in for the JShare SDK's Wechat platform (not served): only its name.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

public class Wechat extends Platform {

    public static final String Name = "Wechat";

    private Wechat() {
        super(Name);
    }
}
