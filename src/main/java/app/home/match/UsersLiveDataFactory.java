/*
 * Zero-argument function whose invoke returns a fresh, empty MutableLiveData for user lists; its
 * single INSTANCE seeds the usersLive lazy in MatchViewModel, so invoke runs once per view model.
 */
package app.home.match;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.model.home.PeriUserShow;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UsersLiveDataFactory extends Lambda<MutableLiveData<List<PeriUserShow>>> implements Function0<MutableLiveData<List<PeriUserShow>>> {
    public static final UsersLiveDataFactory INSTANCE = new UsersLiveDataFactory();

    public UsersLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<PeriUserShow>> invoke() {
        return new MutableLiveData();
    }
}
