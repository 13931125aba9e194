/*
 * Finds implementations of an interface registered for ServiceLoader and returns the first one
 * found.
 */
package hik.common.hi.framework.manager;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * 模块管理：按接口取一个新的实现对象（实现类按 ServiceLoader 的方式在 META-INF/services 下以接口全名登记），未登记时返回 null
 */
public class HiModuleManager {
    private static final HiModuleManager instance = new HiModuleManager();

    public static HiModuleManager getInstance() {
        return instance;
    }

    public <T> T getNewObjectWithInterface(Class<T> service) {
        Iterator<T> implementations = ServiceLoader.load(service).iterator();
        // A new ServiceLoader on each call gives a fresh instance each time, and with several
        // registrations only the first listed is used.
        return implementations.hasNext() ? implementations.next() : null;
    }
}
