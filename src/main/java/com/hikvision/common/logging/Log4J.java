/*
 * Renders a throwable's full stack trace, including its causes, into one string, so loggers and
 * the crash file can write it as text.
 */
package com.hikvision.common.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常信息转成文本，供 log4j 等日志输出
 */
public class Log4J {

    public static String getErrorInfoFromException(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
