/*
 * Shows a search box above a channel list and turns typing into debounced queries. onCreate builds
 * the ChannelAdapter, and onCreateView inflates the layout and attaches that adapter and the text
 * and overscroll listeners. onActivityCreated binds resources, creates searchSubject, subscribes
 * to it, and observes the activity-scoped SearchViewModel's results through SearchResultObserver.
 * Each text change goes through searchSubject, is debounced and handed to SearchDebounceConsumer.
 * onDestroy disposes the subscription held in disposables.
 */
package nachos.stream.presentation.view.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.tv.ui.browse.screen.SearchDebounceConsumer;
import app.tv.ui.browse.screen.SearchEditorActionListener;
import app.tv.ui.browse.screen.SearchItemClickListener;
import app.tv.ui.browse.screen.SearchResultObserver;
import app.browse.SearchViewModel;

import app.core.ui.view.adapter.ChannelAdapter;

import nachos.stream.R;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;
import nachos.stream.presentation.view.custom.VerticalLeanbackRecyclerView;

public class SearchFragmentLegacy extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Filled by ButterKnife.bind in onActivityCreated, through SearchFragmentLegacy_ViewBinding;
     * it is 0 until then.
     */
    @BindDimen(R.dimen.channel_list_view_item_spacing)
    public int channelSpacing;

    public ChannelAdapter adapter;

    public VerticalLeanbackRecyclerView recyclerView;
    public SearchViewModel viewModel;

    /**
     * Set only when the host activity implements this interface; otherwise it stays null and no
     * click listener is installed on the list.
     */
    public LeanbackRecyclerView.OnItemClickListener itemClickListener;
    public PublishSubject<String> searchSubject;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returning here skips binding, so spacing, the subject and the subscriptions all stay
        // unset.
        if (getActivity() == null)
            return;

        // Must precede setVerticalSpacing, since binding is what gives channelSpacing its pixel
        // value.
        ButterKnife.bind(this, getView());

        recyclerView.setVerticalSpacing(channelSpacing);

        searchSubject = PublishSubject.create();

        // Scoped to the activity, so this is the same SearchViewModel instance that other
        // components of that activity get, and it outlives this fragment's view.
        viewModel = new ViewModelProvider(getActivity()).get(SearchViewModel.class);
        // Emits a query only after 90 ms pass with no newer text: typing 'n', 'e', 'w' 40 ms apart
        // delivers just "new". RxJava's timed debounce emits on its computation scheduler, so the
        // consumer runs off the main thread.
        Disposable subscription = searchSubject.debounce(90, TimeUnit.MILLISECONDS).subscribe(new SearchDebounceConsumer(this));
        // Held in disposables so that onDestroy ends the subscription; a recreated view's call
        // ends the one on the replaced subject first.
        disposables.clear();
        disposables.add(subscription);
        // Observed with the view lifecycle owner, so results stop arriving once this view is
        // destroyed.
        viewModel.searchResults.observe(getViewLifecycleOwner(), new SearchResultObserver(this));
        if(getActivity() instanceof LeanbackRecyclerView.OnItemClickListener) {
            itemClickListener = (LeanbackRecyclerView.OnItemClickListener) getActivity();

            recyclerView.setOnItemClickListener(new SearchItemClickListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails with NullPointerException when the fragment has no context, before the adapter is
        // built.
        Objects.requireNonNull(getContext());
        // Created once per fragment instance, before onCreateView, which attaches it to each newly
        // inflated list.
        adapter = new ChannelAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        EditText searchText = rootView.findViewById(R.id.searchText);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setHideSelectionOnFocusLoss(true);

        // Overscrolling past the list's edge hands focus back to the search field.
        recyclerView.setOnItemOverScrollListener(new LeanbackRecyclerView.OnItemOverScrollListener() {
            @Override
            public void onOverScrollStart(boolean vertical) {
                searchText.requestFocus();
            }

            @Override
            public void onOverScrollEnd(boolean vertical) {
            }
        });
        searchText.addTextChangedListener(new SearchTextWatcher());
        // Keeps the inflated input type and ORs in the no-suggestions flag and the filter
        // variation.
        searchText.setInputType(searchText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike clear, dispose also makes the composite dispose anything added to it afterwards.
        disposables.dispose();
    }

    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each change sends the whole current text, not just the changed range, so the
            // debounced consumer sees a complete query.
            searchSubject.onNext(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
