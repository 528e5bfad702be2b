/*
 * Shows the mods in a RecyclerView built in code and narrows them to titles containing the
 * toolbar's search text. The adapter is bound once per view to shownItems, and each filter pass
 * refills that list and redraws. The search field belongs to the activity's toolbar, so onStart
 * attaches a watcher and refilters with the field's current text, and onStop detaches it. A tapped
 * row's id goes to openDetails, which puts the details screen on the back stack.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.adapters.ModsAdapter;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.source.ModsRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List screen: the mods whose title holds the toolbar's search text. A tap opens the mod's details
 * on the back stack.
 */
public class ModsListFragment extends Fragment {

    /**
     * The adapter reads this list as it is, so it is refilled in place. The repository's own list
     * is never changed.
     */
    private final List<ModInfo> shownItems = new ArrayList<>();
    /**
     * Created in onCreateView. filter calls it, so filter must not run before the view exists,
     * which onStart guarantees.
     */
    private ModsAdapter adapter;
    private EditText etSearch;

    /**
     * Kept in a field so onStop removes the same instance that onStart added, and repeated starts
     * don't stack listeners.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            filter(s.toString());
        }
    };

    public ModsListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, which adds the rate item.
        setHasOptionsMenu(true);
        adapter = new ModsAdapter(shownItems, this::openDetails);
        // The list is the fragment's whole view. It is rebuilt with a new adapter over the same
        // shownItems each time the fragment returns from the back stack.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        showListToolbar();
        // Refiltering with text already typed keeps the list matching the field after coming back
        // from details. With "zom" in the field, only titles containing it return.
        etSearch = requireActivity().findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(searchWatcher);
        filter(etSearch.getText().toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        etSearch.removeTextChangedListener(searchWatcher);
    }

    /**
     * The mirror of ModDetailsFragment.showDetailsToolbar: burger and search shown, back hidden.
     */
    private void showListToolbar() {
        requireActivity().findViewById(R.id.ivBurgerBtn).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.etSearchContainer).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.ivBackButton).setVisibility(View.GONE);
    }

    private void filter(String query) {
        // Lowercasing both sides with Locale.ROOT makes matching case-insensitive the same way on
        // every device. An empty query is contained in every title, so it shows all mods.
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        shownItems.clear();
        for (ModInfo item : ModsRepository.getItems()) {
            if (item.getTitle().toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                shownItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void openDetails(String itemId) {
        Bundle args = new Bundle();
        args.putString(ModDetailsFragment.ARG_ITEM_ID, itemId);
        ModDetailsFragment fragment = new ModDetailsFragment();
        fragment.setArguments(args);
        // Back pops this transaction, and the list's onStart then restores its toolbar and filter.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.rate_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
