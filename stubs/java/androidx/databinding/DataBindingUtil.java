// Stands in for the data-binding runtime (androidx.databinding:databinding-runtime), which is not
// served. Bindings are created through the app's own mapper, android.databinding.DataBinderMapper
// (layout id -> binding class, layout tag -> layout id), which the data-binding compiler put into
// the app; it is package-private there, so it is reached reflectively.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {

    private static final String MAPPER_CLASS = "android.databinding.DataBinderMapper";

    private static Object mapper;
    private static Method getDataBinder;
    private static Method getLayoutId;

    /**
     * Inflates a binding layout and returns its binding. With a parent and attachToParent the
     * layout's root is added to the parent, as LayoutInflater does.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(parent, startChildren, layoutId);
        }
        return bind(null, view, layoutId);
    }

    /** Sets the activity's content to the binding layout and returns its binding. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        return bindToAddedViews(contentView, 0, layoutId);
    }

    /**
     * Returns the binding of a binding layout's root view: the one it already has, or a new one
     * found from the root's "layout/<name>_0" tag.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding != null) {
            return (T) binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        loadMapper();
        int layoutId = (Integer) callMapper(getLayoutId, tag);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return bind(null, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root,
            int layoutId) {
        loadMapper();
        return (T) callMapper(getDataBinder, component, root, layoutId);
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(ViewGroup parent,
            int startChildren, int layoutId) {
        int childrenAdded = parent.getChildCount() - startChildren;
        if (childrenAdded != 1) {
            // The app's binding layouts each have a single root.
            return null;
        }
        return bind(null, parent.getChildAt(startChildren), layoutId);
    }

    private static synchronized void loadMapper() {
        if (mapper != null) {
            return;
        }
        try {
            Class<?> mapperClass = Class.forName(MAPPER_CLASS);
            Constructor<?> constructor = mapperClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            getDataBinder = mapperClass.getDeclaredMethod("getDataBinder",
                    DataBindingComponent.class, View.class, int.class);
            getDataBinder.setAccessible(true);
            getLayoutId = mapperClass.getDeclaredMethod("getLayoutId", String.class);
            getLayoutId.setAccessible(true);
            mapper = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No data binder mapper " + MAPPER_CLASS, e);
        }
    }

    private static Object callMapper(Method method, Object... args) {
        try {
            return method.invoke(mapper, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
