/*
 * Shows a non-cancelable rate prompt built as an AlertDialog from the dialog_ask_rate layout. OK
 * dismisses it and opens the store through MainActivity, Never records in LocalStorage that the
 * prompt should not return, and Later only dismisses it. ModDetailsFragment checks that
 * LocalStorage flag before choosing this dialog.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.MainActivity;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.utils.LocalStorage;

public class SuccessfullyDialog extends DialogFragment {

    /**
     * Holds the most recent inflation of the rate layout; onCreateDialog and onCreateView both
     * assign it, so it points at whichever ran last.
     */
    private View view;

    public SuccessfullyDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dialog_ask_rate, container, false);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            // Without a context the builder cannot be made, so the plain dialog from the
            // superclass is returned with no buttons wired.
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_ask_rate, null);

        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            dismiss();
            MainActivity.goToStore(getContext());
        });
        view.findViewById(R.id.btnNever).setOnClickListener(v -> {
            // Once this flag is stored, ModDetailsFragment shows EmptySuccessfullyDialog in place
            // of this prompt.
            LocalStorage.setNeverShowRateDialogAgain(requireContext());
            dismiss();
        });
        view.findViewById(R.id.btnLater).setOnClickListener(v -> {
            dismiss();
        });

        // Back press and outside taps do nothing, so only the three buttons close the prompt. The
        // fragment's own flag is set, because the fragment applies it over the builder's.
        setCancelable(false);
        builder.setView(view);

        return builder.create();
    }
}
