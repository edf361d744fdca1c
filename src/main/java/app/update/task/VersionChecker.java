/*
 * Queries a URL for update information, returning a CheckResult or throwing.
 */
package app.update.task;

import app.update.entity.CheckResult;

/**
 * 版本更新请求的代理
 */
public abstract class VersionChecker {

    public abstract CheckResult checkVersion(String url) throws Exception;
}
