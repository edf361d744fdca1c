/*
 * Lifecycle events of an update task: start, finish and error.
 */
package app.update.task;

public interface TaskCallback {
    
    void onStart();

    void onFinish();

    void onError(Throwable e);
}
