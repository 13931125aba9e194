// Stand-in for the JShare SDK's Platform (not served): the share target handed to the listener
// (the app reads nothing from it).
package cn.jiguang.share.android.api;

public class Platform {
}
