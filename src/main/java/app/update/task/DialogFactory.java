package app.update.task;

import android.app.Activity;
import android.app.Dialog;

/**
 * 用于创建自定义的{@link Dialog}
 */
public abstract class DialogFactory {

    /**
     * Subclasses return a dialog built for the given activity.
     */
    public abstract Dialog createDialog(Activity activity);
}
