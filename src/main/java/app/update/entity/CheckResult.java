package app.update.entity;

/**
 * 版本更新响应的实体
 */
public class CheckResult {
}
