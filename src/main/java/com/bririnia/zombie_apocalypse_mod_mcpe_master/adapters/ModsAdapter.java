/*
 * Shows a list of ModInfo entries in a RecyclerView. Each row is inflated from the row layout and
 * holds its views in a ViewHolder. Binding loads the entry's first image with Glide, sets the
 * title and both tag texts, and rebuilds a row of star views sized by the clamped rating. Tapping
 * a row passes that entry's string id, not its adapter position, to the optional listener, which
 * can then look the entry up by id.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;

import java.util.List;

public class ModsAdapter extends RecyclerView.Adapter<ModsAdapter.ViewHolder> {

    /**
     * Receives ModInfo ids, so the receiver must resolve the entry itself, for example through
     * ModsRepository.getItemById.
     */
    public interface OnClickItem {
        public void onClicked(String itemId);
    }

    private final List<ModInfo> items;
    private final OnClickItem listener;

    public ModsAdapter(List<ModInfo> items, OnClickItem listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ModsAdapter.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.item_rows_list,
                                parent,
                                false
                        );
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(
            @NonNull ModsAdapter.ViewHolder holder,
            int position
    ) {
        // info is captured by the click lambda below; because every bind installs a new listener,
        // a recycled row always reports the id of the entry it currently shows.
        final ModInfo info = items.get(position);
        // override(500) makes Glide load the image at 500 by 500 pixels rather than at the view's
        // measured size; for an entry with an empty image array, getFirstImage passes 0 here.
        Glide.with(holder.itemView)
                .load(info.getFirstImage())
                .override(500)
                .into(holder.postImageView);

        holder.titleView.setText(info.getTitle());
        holder.secondTagText.setText(info.getSecondTagText());
        holder.firstTagText.setText(info.getFirstTagText());
        setRating(holder, info);

        holder.itemView.setOnClickListener(view -> {
            // The listener may be null, and taps are then ignored.
            if (listener != null) {
                listener.onClicked(info.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setRating(
            @NonNull ModsAdapter.ViewHolder holder,
            ModInfo info
    ) {
        int rating = info.getRating();
        // Recycled holders still hold stars from their previous row, so the container must be
        // cleared first or stars would pile up. Example: rating 5 inflates five star views, and a
        // stored rating of -2 is clamped to 0 and leaves the container empty.
        holder.ratingContainer.removeAllViews();
        for (int i = 0; i < rating; ++i) {
            // The container is passed so the star gets its layout params, but attachToRoot is
            // false because the view is added explicitly on the next line.
            View ratingStar = LayoutInflater.from(holder.itemView.getContext())
                    .inflate(
                            R.layout.item_rating_star,
                            holder.ratingContainer,
                            false
                    );
            holder.ratingContainer.addView(ratingStar);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView postImageView;
        ImageView downloadImageView;
        ViewGroup ratingContainer;
        TextView titleView;
        TextView firstTagText;
        TextView secondTagText;

        /**
         * Views are looked up once per holder, so binding does no tree searches.
         */
        ViewHolder(View view) {
            super(view);
            postImageView = view.findViewById(R.id.postImageView);
            titleView = view.findViewById(R.id.titleView);
            ratingContainer = view.findViewById(R.id.ratingContainer);
            firstTagText = view.findViewById(R.id.tvFirstTag);
            secondTagText = view.findViewById(R.id.tvSecondTag);
        }
    }
}
