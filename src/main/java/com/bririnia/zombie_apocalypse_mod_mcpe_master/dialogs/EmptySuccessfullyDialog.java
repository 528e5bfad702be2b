package com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;

/**
 * Plain success message after a download, for users who chose never to be asked for a rating
 * again. One button closes it.
 */
public class EmptySuccessfullyDialog extends DialogFragment {

    public EmptySuccessfullyDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.download_finished)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
