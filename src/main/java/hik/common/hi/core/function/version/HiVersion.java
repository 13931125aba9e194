package hik.common.hi.core.function.version;

import java.io.IOException;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

/**
 * 版本检查：经分发平台查最新版本，并按数字逐段比较版本名
 */
public class HiVersion {
    private static final HiVersion INSTANCE = new HiVersion();

    private volatile HiMobileDistributionPlatformDelegate delegate;
    /**
     * What the last getLatestVersion fetched, handed out by getLatestVersionInfo.
     */
    private volatile DistributionXmlAppInfo latestInfo;

    private HiVersion() {
    }

    public static HiVersion getInstance() {
        return INSTANCE;
    }

    public void setVersionDelegate(HiMobileDistributionPlatformDelegate delegate) {
        this.delegate = delegate;
        this.latestInfo = null;
    }

    /**
     * The latest version name on the platform (blocking network call). Throws IllegalStateException
     * when there is no delegate, no platform address or the request fails.
     */
    public String getLatestVersion() {
        DistributionXmlAppInfo info = fetch();
        latestInfo = info;
        return info.versionName;
    }

    /**
     * The info fetched by the last getLatestVersion, or fetched now if there is none.
     */
    public DistributionXmlAppInfo getLatestVersionInfo() {
        DistributionXmlAppInfo info = latestInfo;
        if (info == null) {
            info = fetch();
            latestInfo = info;
        }
        return info;
    }

    /**
     * True when latest is a higher version than current, comparing the dot-separated parts as
     * numbers ("1.10.0" is above "1.9.3"; missing parts count as 0). Empty input gives false.
     */
    public boolean isNeedUpgrade(String current, String latest) {
        if (current == null || latest == null || current.trim().isEmpty() || latest.trim().isEmpty()) {
            return false;
        }
        String[] currentParts = current.trim().split("\\.");
        String[] latestParts = latest.trim().split("\\.");
        int n = Math.max(currentParts.length, latestParts.length);
        for (int i = 0; i < n; i++) {
            long c = i < currentParts.length ? number(currentParts[i]) : 0;
            long l = i < latestParts.length ? number(latestParts[i]) : 0;
            if (l != c) {
                return l > c;
            }
        }
        return false;
    }

    /**
     * The leading digits of a part ("3-beta" gives 3); none gives 0.
     */
    private static long number(String part) {
        long value = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)) && i < 18; i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }

    private DistributionXmlAppInfo fetch() {
        HiMobileDistributionPlatformDelegate current = delegate;
        if (current == null) {
            throw new IllegalStateException("No version delegate set");
        }
        try {
            return current.fetchLatestAppInfo();
        } catch (IOException e) {
            throw new IllegalStateException("Version check failed: " + e.getMessage(), e);
        }
    }
}
