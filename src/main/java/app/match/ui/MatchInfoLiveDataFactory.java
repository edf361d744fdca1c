/*
 * Returns a new, empty MutableLiveData for match info on each call. MatchViewModel wraps it in a
 * Kotlin lazy, so the LiveData is made on first read and then shared by every reader.
 */
package app.match.ui;

import androidx.lifecycle.MutableLiveData;

import com.lorsalin.pusa.base.model.vcall.PeriInitMatchVo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MatchInfoLiveDataFactory extends Lambda<MutableLiveData<PeriInitMatchVo>> implements Function0<MutableLiveData<PeriInitMatchVo>> {
    public static final MatchInfoLiveDataFactory INSTANCE = new MatchInfoLiveDataFactory();

    public MatchInfoLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<PeriInitMatchVo> invoke() {
        return new MutableLiveData<>();
    }
}
