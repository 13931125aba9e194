// Stand-in for the JShare SDK's QQ platform (not served): only its name.
package cn.jiguang.share.qqmodel;

import cn.jiguang.share.android.api.Platform;

public class QQ extends Platform {

    public static final String Name = "QQ";

    private QQ() {
        super(Name);
    }
}
