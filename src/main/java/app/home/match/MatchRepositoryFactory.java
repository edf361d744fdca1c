/*
 * Zero-argument function object whose invoke builds a new UserShowRepository, handed as INSTANCE
 * to a lazy delegate so creation waits for first use.
 */
package app.home.match;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MatchRepositoryFactory extends Lambda<UserShowRepository> implements Function0<UserShowRepository> {
    public static final MatchRepositoryFactory INSTANCE = new MatchRepositoryFactory();

    public MatchRepositoryFactory() {
        super(0);
    }

    @Override
    public final UserShowRepository invoke() {
        return new UserShowRepository();
    }
}
