/*
 * Receives the begin and failure events of APK tasks.
 */
package app.update.task;

public interface ApkTaskCallback {

    void onBegin();

    /**
     * 失败或异常回调
     */
    void onFail(Throwable throwable);
}
