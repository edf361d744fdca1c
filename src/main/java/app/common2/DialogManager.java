/*
 * Shows SVGA dialogs one at a time. show builds a dialog and enqueues it, and showNext displays
 * the head only when nothing is on screen. Dismissing the shown dialog clears currentDialog and
 * calls showNext again, so queued dialogs appear in order. A dialog whose Activity is null,
 * destroyed or finishing is dropped, and the next one is tried.
 */
package app.common2;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.SvgaDialog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dialogs container, maintain a simple queue
 */
public class DialogManager {

    /**
     * Static, yet assigned by the private constructor, so it exists only once getInstance has
     * created the singleton.
     */
    public static DialogQueue dialogQueue;
    public SvgaDialog currentDialog = null;

    private DialogManager() {
        dialogQueue = new DialogQueue();
    }

    public static class InstanceHolder {
        public static final DialogManager INSTANCE = new DialogManager();

        public static DialogManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static DialogManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class DialogQueue {
        DialogQueue() {
        }

        public final CopyOnWriteArrayList<SvgaDialog> queue = new CopyOnWriteArrayList<>();

        public int size() {
            return queue.size();
        }

        public void enqueue(SvgaDialog item) {
            queue.add(item);
        }

        public synchronized SvgaDialog dequeue() {
            if (queue.size() == 0)
                return null;
            SvgaDialog dialog = queue.get(0);
            // Removes by object, which drops the first equal element; under this lock that is the
            // element just read at index 0.
            queue.remove(dialog);
            return dialog;
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        currentDialog = null;
        showNext();
    }

    public synchronized void show(Activity activity, String svgaUrl) {
        SvgaDialog dialog = SvgaDialog.create(activity, svgaUrl);
        if (dialog == null)
            return;
        dialogQueue.enqueue(dialog);
        showNext();
    }

    public final void showNext() {
        // With A on screen, show(B) only enqueues B; when A is dismissed, the listener clears
        // currentDialog and B is shown.
        if (currentDialog == null && dialogQueue.size() != 0) {
            currentDialog = dialogQueue.dequeue();
            if (currentDialog == null || currentDialog.getActivity() == null) {
                currentDialog = null;
                showNext();
                return;
            }
            if (currentDialog.getActivity().isDestroyed()
                    || currentDialog.getActivity().isFinishing()) {
                currentDialog.setActivity(null);
                currentDialog = null;
                showNext();
                return;
            }
            currentDialog.show();
            currentDialog.setOnDismissListener(dialog -> {
                onDialogDismissed(dialog);
            });
        }
    }
}
