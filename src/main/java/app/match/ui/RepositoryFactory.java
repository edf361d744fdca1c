/*
 * Returns a new MatchRepository on each call; MatchViewModel passes it to a Kotlin lazy, so one
 * repository is made per view model.
 */
package app.match.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RepositoryFactory extends Lambda<MatchRepository> implements Function0<MatchRepository> {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    public RepositoryFactory() {
        super(0);
    }

    @Override
    public final MatchRepository invoke() {
        return new MatchRepository();
    }
}
