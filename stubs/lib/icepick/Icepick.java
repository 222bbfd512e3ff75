// Stand-in for Icepick (frankiesardo:icepick), which no registry serves: finds the nearest
// <Class>$$Icepick companion of the target's class or a superclass and runs its save/restore.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Icepick {
    private static final Injector.Object<java.lang.Object> NO_OP = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<java.lang.Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        getInjector(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        getInjector(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<java.lang.Object> getInjector(Class<?> cls) {
        Injector.Object<java.lang.Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
            injector = NO_OP;
        } else {
            try {
                Class<?> companion = Class.forName(name + "$$Icepick", true, cls.getClassLoader());
                injector = (Injector.Object<java.lang.Object>) companion.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = cls.getSuperclass() == null ? NO_OP : getInjector(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + name + "$$Icepick", e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
