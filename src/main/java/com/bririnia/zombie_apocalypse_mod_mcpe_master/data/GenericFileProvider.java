/*
 * Inherits all FileProvider behavior unchanged, adding only its own class name.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.data;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
