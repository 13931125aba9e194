// Stand-in for the JShare SDK's WechatMoments platform (not served): only its name.
package cn.jiguang.share.wechat;

public class WechatMoments {

    public static final String Name = "WechatMoments";
}
