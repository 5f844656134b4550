// Stand-in for the ButterKnife 10 runtime (com.jakewharton:butterknife, AAR not on Maven Central): only the members this app calls.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {

    private static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new LinkedHashMap<>();

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        Constructor<? extends Unbinder> constructor = findBindingConstructorForClass(target.getClass());
        if (constructor == null) {
            return Unbinder.EMPTY;
        }
        try {
            return constructor.newInstance(target, source);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding instance.", cause);
        }
    }

    private static synchronized Constructor<? extends Unbinder> findBindingConstructorForClass(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        Constructor<? extends Unbinder> constructor = null;
        String name = cls.getName();
        // A framework class ends the search with a null constructor, which this stub also caches
        // in BINDINGS; ButterKnife returns that null without caching it.
        if (!name.startsWith("android.") && !name.startsWith("java.") && !name.startsWith("androidx.")) {
            try {
                ClassLoader loader = cls.getClassLoader() != null ? cls.getClassLoader() : ButterKnife.class.getClassLoader();
                Class<?> bindingClass = loader.loadClass(name + "_ViewBinding");
                if (Unbinder.class.isAssignableFrom(bindingClass)) {
                    constructor = bindingClass.asSubclass(Unbinder.class).getConstructor(cls, View.class);
                }
            } catch (ClassNotFoundException e) {
                if (cls.getSuperclass() != null) {
                    constructor = findBindingConstructorForClass(cls.getSuperclass());
                }
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Unable to find binding constructor for " + name, e);
            }
        }
        BINDINGS.put(cls, constructor);
        return constructor;
    }
}
