/*
 * Builds the help screen from fragment_help and adds the rate menu to the options menu. It also
 * restyles two description texts by searching each full string resource for two substrings that
 * come from other string resources. The first text gets two foreground colors on those substrings.
 * The second text gets a font loaded from assets through Calligraphy on its substrings. Both texts
 * are set as spannable text, and they fall back to plain text when a substring is not found.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

public class HelpFragment extends Fragment {

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // Without this flag, onCreateOptionsMenu is never called and the rate menu does not
        // appear.
        setHasOptionsMenu(true);
        makeUITweaksForDescription1(view);
        makeUITweaksForDescription2(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.rate_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * indexOf finds only the first occurrence of each part, and the end is start plus length. For
     * example, with description "Tap Download now" and part "Download", start is 4 and end is 12,
     * so the span covers [4,12).
     */
    private void makeUITweaksForDescription1(@NonNull View view) {
        TextView tvHelpDescription1 = view.findViewById(R.id.help_description_1);
        String description = getString(R.string.help_description_1);
        String coloredPart1 = getString(R.string.help_description_colored_part_1);
        String coloredPart2 = getString(R.string.help_description_colored_part_2);
        int startIndexColoredPart1 = description.indexOf(coloredPart1);
        int endIndexColoredPart1 = startIndexColoredPart1 + coloredPart1.length();
        int startIndexColoredPart2 = description.indexOf(coloredPart2);
        int endIndexColoredPart2 = startIndexColoredPart2 + coloredPart2.length();

        Spannable spannable = new SpannableString(description);

        // Either part missing makes its indexOf -1, and then neither part is colored. The end
        // values computed from -1 are never used in that case.
        if (startIndexColoredPart1 != -1 && startIndexColoredPart2 != -1) {
            spannable.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    startIndexColoredPart1,
                    endIndexColoredPart1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second color is parsed from a hex string; parseColor throws
            // IllegalArgumentException on a malformed value.
            spannable.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ff4e00")),
                    startIndexColoredPart2,
                    endIndexColoredPart2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // SPANNABLE keeps the text as a Spannable inside the TextView, so the spans stay attached.
        tvHelpDescription1.setText(spannable, TextView.BufferType.SPANNABLE);
    }


    /**
     * Uses the same substring search as description 1, but it applies typeface spans in place of
     * colors.
     */
    private void makeUITweaksForDescription2(@NonNull View view) {
        TextView tvHelpDescription2 = view.findViewById(R.id.help_description_2);
        String description = getString(R.string.help_description_2);
        String coloredPart1 = getString(R.string.help_description_2_colored_part_1);
        String coloredPart2 = getString(R.string.help_description_2_colored_part_2);
        int startIndexColoredPart1 = description.indexOf(coloredPart1);
        int endIndexColoredPart1 = startIndexColoredPart1 + coloredPart1.length();
        int startIndexColoredPart2 = description.indexOf(coloredPart2);
        int endIndexColoredPart2 = startIndexColoredPart2 + coloredPart2.length();
        Context context = getContext();
        Spannable spannable = new SpannableString(description);
        // The typeface is read from assets, so a detached fragment with no context skips styling
        // and shows plain text.
        if (startIndexColoredPart1 != -1 && startIndexColoredPart2 != -1 && context != null) {
            // One Typeface instance is shared by both spans.
            Typeface tf = TypefaceUtils.load(context.getAssets(), "fonts/Mollen-BoldNarrow.otf");
            spannable.setSpan(
                    new CalligraphyTypefaceSpan(tf),
                    startIndexColoredPart1,
                    endIndexColoredPart1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(
                    new CalligraphyTypefaceSpan(tf),
                    startIndexColoredPart2,
                    endIndexColoredPart2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvHelpDescription2.setText(spannable, TextView.BufferType.SPANNABLE);
    }
}
