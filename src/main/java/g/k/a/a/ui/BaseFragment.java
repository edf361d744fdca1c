/*
 * Base fragment that inflates the layout from getLayoutId, hands it to initView, and then calls
 * loadData once after onViewCreated through lazyLoad. The viewCreated and dataLoaded flags hold
 * that state, and onDestroyView resets them so a recreated view loads again. Network Observables
 * passed to subscribe run on the IO scheduler and deliver on the main thread, and their observers
 * are cleared when the view is destroyed. getViewModel lazily builds one ViewModelProvider scoped
 * to this fragment.
 */
package g.k.a.a.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment {
    public CompositeDisposable disposables = new CompositeDisposable();
    public ViewModelProvider viewModelProvider = null;

    /**
     * Retrieves the layout ID for the current fragment
     */
    public abstract int getLayoutId();

    /**
     * Called from onCreateView to initialize the inflated view
     */
    public abstract void initView(View view);

    /**
     * Loads data
     */
    public abstract void loadData();

    /**
     * Lazy load: loads data once, after the view has been created
     */
    public void lazyLoad() {
        // Loads only when the view exists and nothing has loaded yet, so repeated calls within one
        // view lifetime do nothing.
        if (viewCreated && !dataLoaded) {
            loadData();
            dataLoaded = true;
        }
    }

    public volatile boolean viewCreated = false;
    public boolean dataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves adding the view to the container to the
        // fragment framework.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag must be set before lazyLoad, or lazyLoad would skip loading.
        viewCreated = true;
        lazyLoad();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags lets the next view creation load data again.
        dataLoaded = false;
        viewCreated = false;
        if (disposables != null) {
            // clear disposes every tracked observer but keeps the container usable, so subscribe
            // can still add to it after the view is recreated.
            disposables.clear();
        }
    }

    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        // retry(2) resubscribes after an error up to two times, so a request can run three times
        // before onError reaches the observer.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);

        // A DisposableObserver is itself a Disposable; the observer joins disposables after the
        // subscription has been made.
        disposables.add(observer);
    }

    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (viewModelProvider == null) {
            // getActivity must be non-null here, so this works only while the fragment is
            // attached; the AndroidViewModelFactory uses the activity's Application.
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()));
        }

        // For the same class, the same instance comes back for as long as this fragment's
        // ViewModelStore lives.
        return viewModelProvider.get(modelClass);
    }
}
