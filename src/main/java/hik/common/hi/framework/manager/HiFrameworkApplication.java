/*
 * Exposes the running application object through a static accessor.
 */
package hik.common.hi.framework.manager;

import android.app.Application;

/**
 * 应用基类：记录自身实例，getInstance() 在 onCreate 之前即可取到
 */
public class HiFrameworkApplication extends Application {
    private static HiFrameworkApplication instance;

    public HiFrameworkApplication() {
        // Assigned at construction, so getInstance returns null only before the application object
        // exists.
        instance = this;
    }

    public static HiFrameworkApplication getInstance() {
        return instance;
    }
}
