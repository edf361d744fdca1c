// Stand-in for MultiType 3's Items (part of the small MultiType replacement in stubs/me/drakeet/multitype).
package me.drakeet.multitype;

import java.util.ArrayList;

/**
 * The item list of a {@link MultiTypeAdapter}: any objects, each shown by the binder registered
 * for its class.
 */
public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }
}
