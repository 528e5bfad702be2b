package com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;

/**
 * Tells the user that Minecraft is not installed: no app can open the downloaded file. One button
 * closes it.
 */
public class MinecraftDontInstallDialog extends DialogFragment {

    public MinecraftDontInstallDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.minecraft_not_installed)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
