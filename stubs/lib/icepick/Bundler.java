// Stand-in for Icepick (frankiesardo:icepick), which no registry serves: custom (de)serializer of
// one @State field.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
