/*
 * Supplies ViewPager pages, one for each drawable id in the array. Each page inflates the image
 * layout, shows a top-gradient version of the drawable built by GradientHelper, and is added to
 * the container. The page view itself is returned as the page's key object, so isViewFromObject
 * compares by identity and destroyItem can remove it directly.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.utils.GradientHelper;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private int[] ids;

    public ImagePagerAdapter(Context context, int[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with a null parent, so the layout root's own layout params are not resolved
        // against the container; the view is attached by the explicit addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_viewpager, null);
        ImageView imageView = view.findViewById(R.id.image);
        imageView.setImageDrawable(GradientHelper.generateTopGradient(context, context.getResources(), ids[position]));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null array yields zero pages instead of throwing.
        return ids == null ? 0 : ids.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
