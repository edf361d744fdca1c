// Stand-in for ObjectBox's BoxStoreBuilder (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Configures a BoxStore: the model bytes, the registered entities and the directory, which is
 * "objectbox/<name>" under the app's files directory.
 */
public class BoxStoreBuilder {

    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    String name = "objectbox";
    File baseDirectory;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStoreBuilder name(String name) {
        this.name = name;
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        if (!(context instanceof Context)) {
            throw new IllegalArgumentException("Given object is not an Android Context");
        }
        baseDirectory = new File(((Context) context).getFilesDir(), "objectbox");
        return this;
    }

    public BoxStore build() {
        File base = baseDirectory != null ? baseDirectory : new File("objectbox");
        return new BoxStore(this, new File(base, name));
    }
}
