// Stand-in for Icepick (frankiesardo:icepick), which no registry serves: base classes of the
// $$Icepick companions and the helper that stores their fields in a Bundle.
package icepick;

import android.os.Bundle;

import java.util.Map;

public class Injector {

    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String baseKey;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(baseKey + key);
        }

        public void putInt(Bundle state, String key, int x) {
            state.putInt(baseKey + key, x);
        }

        public float getFloat(Bundle state, String key) {
            return state.getFloat(baseKey + key);
        }

        public void putFloat(Bundle state, String key, float x) {
            state.putFloat(baseKey + key, x);
        }

        public String getString(Bundle state, String key) {
            return state.getString(baseKey + key);
        }

        public void putString(Bundle state, String key, String x) {
            state.putString(baseKey + key, x);
        }

        public Integer getBoxedInt(Bundle state, String key) {
            return state.containsKey(baseKey + key) ? state.getInt(baseKey + key) : null;
        }

        public void putBoxedInt(Bundle state, String key, Integer x) {
            if (x != null) {
                state.putInt(baseKey + key, x);
            }
        }
    }
}
