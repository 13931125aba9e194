/*
 * Records objects through watch as weak references in a list guarded by the instance lock, so
 * being watched never keeps an object alive. A null argument is ignored.
 */
package com.appcomponent.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 内存泄漏观察入口：watch 以弱引用记下将要销毁的对象
 */
public class AppComponent {
    private final List<WeakReference<Object>> watched = new ArrayList<>();

    public synchronized void watch(Object object) {
        if (object == null) {
            return;
        }
        // Entries whose objects are gone are dropped as new ones arrive.
        Iterator<WeakReference<Object>> it = watched.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        // Each call makes one pass over the whole list, because pruning runs before every add.
        watched.add(new WeakReference<>(object));
    }
}
