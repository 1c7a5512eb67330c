package com.garlelor.screens.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;

import app.databinding.ScrollFormBinding;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Static About screen showing the app version and a button leading to the next page.
 */
public final class AboutFragment extends Fragment {
    /**
     * The nav controller is looked up on first click, not at construction, because the fragment
     * has no view or host yet then.
     */
    public final kotlin.Lazy navController = kotlin.LazyKt.lazy(new NavControllerProvider());
    public ScrollFormBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.main_about_fragment, container, false);
        // id tracks the view looked up last so the exception names the first missing one.
        int id = R.id.about_bottom;
        ImageView imageView = (ImageView) inflate.findViewById(R.id.about_bottom);
        if (imageView != null) {
            id = R.id.about_top;
            ImageView imageView2 = (ImageView) inflate.findViewById(R.id.about_top);
            if (imageView2 != null) {
                id = R.id.guide_bottom;
                Guideline guideline = (Guideline) inflate.findViewById(R.id.guide_bottom);
                if (guideline != null) {
                    id = R.id.guide_top;
                    Guideline guideline2 = (Guideline) inflate.findViewById(R.id.guide_top);
                    if (guideline2 != null) {
                        id = R.id.headline_text;
                        TextView textView = (TextView) inflate.findViewById(R.id.headline_text);
                        if (textView != null) {
                            id = R.id.message_text;
                            TextView textView2 = (TextView) inflate.findViewById(R.id.message_text);
                            if (textView2 != null) {
                                id = R.id.more;
                                MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.more);
                                if (materialButton != null) {
                                    id = R.id.scroll;
                                    ScrollView scrollView = (ScrollView) inflate.findViewById(R.id.scroll);
                                    if (scrollView != null) {
                                        id = R.id.space_top;
                                        Space space = (Space) inflate.findViewById(R.id.space_top);
                                        if (space != null) {
                                            id = R.id.title;
                                            TextView textView3 = (TextView) inflate.findViewById(R.id.title);
                                            if (textView3 != null) {
                                                id = R.id.version;
                                                TextView textView4 = (TextView) inflate.findViewById(R.id.version);
                                                if (textView4 != null) {
                                                    // Created only if every lookup succeeded; otherwise
                                                    // control falls through to the exception.
                                                    ScrollFormBinding scrollFormBinding = new ScrollFormBinding((ConstraintLayout) inflate, imageView, imageView2, guideline, guideline2, textView, textView2, materialButton, scrollView, space, textView3, textView4);
                                                    this.binding = scrollFormBinding;
                                                    Intrinsics.checkNotNullExpressionValue(scrollFormBinding, "MainAboutFragmentBinding…  .also { _binding = it }");
                                                    ConstraintLayout constraintLayout = scrollFormBinding.root;
                                                    return constraintLayout;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when the layout lacks one of the views the binding needs.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        // Drops the binding with the destroyed view so it is not held past the view lifecycle; it
        // is null until the next view creation.
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Clicks after navigation has already left this destination would make the action lookup
        // fail, so repeated taps can throw.
        this.binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavController) AboutFragment.this.navController.getValue()).navigate(R.id.toMore);
            }
        });
        TextView textView = this.binding.text;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.version");
        // The version text is fixed in code and is filled into the format string, not read from
        // the package info.
        textView.setText(getResources().getString(R.string.app_version_n, "3.6.2"));
    }

    public final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {
        public NavControllerProvider() {
            super(0);
        }

        @Override
        public NavController invoke() {
            return NavHostFragment.findNavController(AboutFragment.this);
        }
    }
}
