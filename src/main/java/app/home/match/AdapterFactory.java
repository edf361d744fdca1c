/*
 * Supplies a new, empty MultiTypeAdapter through a stateless singleton Kotlin function object, so
 * a lazy delegate can build the adapter on first access.
 */
package app.home.match;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.drakeet.multitype.MultiTypeAdapter;

public final class AdapterFactory extends Lambda<MultiTypeAdapter> implements Function0<MultiTypeAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public final MultiTypeAdapter invoke() {
        return new MultiTypeAdapter();
    }
}
