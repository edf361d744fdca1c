/*
 * Describes a version check by its request URL and a version string.
 */
package app.update.entity;

public class CheckEntity {
    public String getUrl() {
        throw null;
    }

    public String getVersion() {
        throw null;
    }
}
