/*
 * Converts jump data, maps of values keyed twice, to a string and back.
 */
package hik.common.hi.core.function.intent;

import java.util.Map;

/**
 * 组件跳转数据的处理接口：跳转数据与 JSON 串互转
 */
public interface IHIJumpDataProcessDelegate {

    String jumpWithData(Map<String, Map<String, Object>> jumpData);

    Map<String, Map<String, Object>> parseJumpData(String str);
}
