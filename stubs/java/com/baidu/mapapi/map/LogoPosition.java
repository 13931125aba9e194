// Stand-in for the Baidu map SDK's LogoPosition (not served): where the map logo would sit.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftTop,
    logoPostionCenterBottom
}
