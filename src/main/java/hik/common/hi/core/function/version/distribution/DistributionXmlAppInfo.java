package hik.common.hi.core.function.version.distribution;

/**
 * 分发平台上一个应用最新版本的信息（appInfo.xml 的各个字段）
 */
public class DistributionXmlAppInfo {
    public String versionCode;
    public String versionName;
    /**
     * Non-empty when versions below it must upgrade.
     */
    public String minVersionCode;
    public String displayName;
    /**
     * Download address of the apk.
     */
    public String address;
    public String plugfileMD5;
    public String updateInfo;
}
