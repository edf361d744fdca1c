package app;

import app.entry.EntityModelDefs;

import io.objectbox.BoxStoreBuilder;

/**
 * Entry point for the store: the model of app.entry.EntityModelDefs with every entity registered.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        return EntityModelDefs.createObjectBoxModel();
    }
}
