/*
 * Single-method callback interface whose onAddReward takes and returns nothing.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments;

public interface IRewardAdded {
    void onAddReward();
}
