/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see io.realm.RealmStore.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a RealmResults&lt;Origin&gt; field: the Origin objects whose field (list or link) of this
 * name holds the object. Filled in when the object becomes managed; live.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LinkingObjects {
    String value();
}
