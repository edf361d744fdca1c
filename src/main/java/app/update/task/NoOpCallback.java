/*
 * Empty implementation of both callback interfaces, for use where events should be ignored.
 */
package app.update.task;

public class NoOpCallback implements TaskCallback, ApkTaskCallback {

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFail(Throwable e) {}
}
