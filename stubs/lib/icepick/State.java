// Stand-in for Icepick (frankiesardo:icepick), which no registry serves: marks a field that the
// class's hand-written $$Icepick companion saves and restores.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
