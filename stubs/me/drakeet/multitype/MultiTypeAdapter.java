// Stand-in for MultiType 3's MultiTypeAdapter (small working replacement: a RecyclerView adapter that picks a binder by item class).
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a list of mixed items. Each item class is registered with one binder, or with several
 * binders and a linker that picks one per item. The view type of a row is the index of its
 * registration.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<ClassLinker<?>> linkers = new ArrayList<>();

    public MultiTypeAdapter() {
        this(Collections.emptyList());
    }

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    /**
     * Registers the binder for items of the class, replacing any earlier registration of it.
     */
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        unregister(clazz);
        add(clazz, binder, null);
    }

    /**
     * Starts a one-to-many registration: {@code register(X.class).to(a, b).withClassLinker(..)}.
     */
    public <T> OneToManyFlow<T> register(Class<? extends T> clazz) {
        return new OneToManyFlow<>(this, clazz);
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return items;
    }

    <T> void registerAll(Class<? extends T> clazz, ItemViewBinder<T, ?>[] newBinders, ClassLinker<T> linker) {
        unregister(clazz);
        for (ItemViewBinder<T, ?> binder : newBinders) {
            add(clazz, binder, linker);
        }
    }

    private void add(Class<?> clazz, ItemViewBinder<?, ?> binder, ClassLinker<?> linker) {
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
        binder.adapter = this;
    }

    private void unregister(Class<?> clazz) {
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (classes.get(i) == clazz) {
                classes.remove(i);
                binders.remove(i);
                linkers.remove(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int first = firstIndexOf(item.getClass());
        ClassLinker linker = linkers.get(first);
        if (linker == null) {
            return first;
        }
        Class<?> binderClass = linker.index(position, item);
        for (int i = first; i < classes.size(); i++) {
            if (classes.get(i) == classes.get(first) && binders.get(i).getClass() == binderClass) {
                return i;
            }
        }
        throw new IllegalStateException(binderClass + " is not among the binders registered for "
                + classes.get(first).getName());
    }

    // The exact class first, then the first registered superclass or interface.
    private int firstIndexOf(Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        throw new IllegalStateException("No binder is registered for " + clazz.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder binder = binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position));
    }
}
