/*
 * Builds a layered drawable: a resource image with a top-to-bottom gradient drawn over it.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.res.ResourcesCompat;

public class GradientHelper {

    /**
     * The drawable with a dark gradient over its top that fades to transparent by the middle.
     */
    public static Drawable generateTopGradient(Context context, Resources resources, int drawableId) {
        Drawable image = ResourcesCompat.getDrawable(resources, drawableId, context.getTheme());
        // The three stops are spread evenly, so the transparent second stop sits at half height
        // and the lower half stays clear.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xB3000000, Color.TRANSPARENT, Color.TRANSPARENT});
        // Later layers draw over earlier ones, so the gradient covers the image.
        return new LayerDrawable(new Drawable[]{image, gradient});
    }
}
