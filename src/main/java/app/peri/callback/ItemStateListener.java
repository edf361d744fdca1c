/*
 * Callback reporting that the item at a given position has become checked or unchecked.
 */
package app.peri.callback;

public interface ItemStateListener {
    
    void onItemStateChanged(int position, boolean checked);
    
}
