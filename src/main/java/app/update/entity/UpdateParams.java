package app.update.entity;

/**
 * Parameters of an update check.
 */
public class UpdateParams {
    public String type;

    public void setType(String type) {
        this.type = type;
    }
}
