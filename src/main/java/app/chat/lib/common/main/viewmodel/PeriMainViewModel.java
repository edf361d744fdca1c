package app.chat.lib.common.main.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The main screen's shared view state: whether the floating assistant button animates. modelPr
 * is the shared instance once one is made; until then there is none.
 */
public class PeriMainViewModel extends ViewModel {
    public static PeriMainViewModel modelPr;

    public final MutableLiveData<Boolean> isStartAnimation = new MutableLiveData<>();
}
