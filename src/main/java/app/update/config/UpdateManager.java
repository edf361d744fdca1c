/*
 * Holds the update callback and check entity for the process in one shared instance.
 */
package app.update.config;

import android.text.TextUtils;

import app.update.entity.CheckEntity;
import app.update.task.TaskCallback;

/**
 * 可保存自定代理实现
 */
public final class UpdateManager {
    public static UpdateManager instance;
    public TaskCallback callback;
    public CheckEntity checkEntity;
    public static UpdateManager newInstance() {
        return new UpdateManager();
    }
    /**
     * Creates the shared instance on the first call and returns that same one afterwards;
     * newInstance builds a separate object that is not stored.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = newInstance();
        }
        return instance;
    }

    public TaskCallback getCallback() {
        return callback;
    }

    /**
     * TextUtils.isEmpty covers both a null and an empty URL, so a successful return always carries
     * a non-empty URL.
     */
    public CheckEntity getValidCheckEntity() {
        if (checkEntity == null || TextUtils.isEmpty(checkEntity.getUrl())) {
            throw new IllegalArgumentException("Do not set url in CheckEntity");
        }
        return checkEntity;
    }
}
