/*
 * Shows an about screen with a button that navigates onward and a label holding the app version.
 * onCreateView inflates the layout, checks that each required child exists and stores the binding,
 * and onViewCreated then wires the button and fills in the version. The NavController is looked up
 * lazily on the first click, so the lookup runs only once the fragment sits inside a navigation
 * host. The binding is valid only between onCreateView and onDestroyView.
 */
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

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AboutFragment extends Fragment {
    /**
     * Computed once on the first click and then cached for this fragment instance, so it survives
     * the view being recreated.
     */
    public final Lazy navController = LazyKt.lazy(new NavControllerProvider());
    /**
     * Set in onCreateView and cleared in onDestroyView. onViewCreated reads it without a null
     * check.
     */
    public ScrollFormBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.main_about_fragment, container, false);
        // id always names the view being looked up, so the failure path below can report which
        // required child was missing.
        int id = R.id.about_bottom;
        ImageView aboutBottom = view.findViewById(R.id.about_bottom);
        if (aboutBottom != null) {
            id = R.id.about_top;
            ImageView aboutTop = view.findViewById(R.id.about_top);
            if (aboutTop != null) {
                id = R.id.guide_bottom;
                Guideline guideBottom = view.findViewById(R.id.guide_bottom);
                if (guideBottom != null) {
                    id = R.id.guide_top;
                    Guideline guideTop = view.findViewById(R.id.guide_top);
                    if (guideTop != null) {
                        id = R.id.headline_text;
                        TextView headlineText = view.findViewById(R.id.headline_text);
                        if (headlineText != null) {
                            id = R.id.message_text;
                            TextView messageText = view.findViewById(R.id.message_text);
                            if (messageText != null) {
                                id = R.id.more;
                                MaterialButton more = view.findViewById(R.id.more);
                                if (more != null) {
                                    id = R.id.scroll;
                                    ScrollView scroll = view.findViewById(R.id.scroll);
                                    if (scroll != null) {
                                        id = R.id.space_top;
                                        Space spaceTop = view.findViewById(R.id.space_top);
                                        if (spaceTop != null) {
                                            id = R.id.title;
                                            TextView title = view.findViewById(R.id.title);
                                            if (title != null) {
                                                id = R.id.version;
                                                TextView version = view.findViewById(R.id.version);
                                                if (version != null) {
                                                    // The root must be a ConstraintLayout for this cast
                                                    // to succeed. onViewCreated later reads the
                                                    // binding's button and text fields.
                                                    ScrollFormBinding newBinding = new ScrollFormBinding((ConstraintLayout) view, aboutBottom, aboutTop, guideBottom, guideTop, headlineText, messageText, more, scroll, spaceTop, title, version);
                                                    this.binding = newBinding;
                                                    Intrinsics.checkNotNullExpressionValue(newBinding, "MainAboutFragmentBinding…  .also { _binding = it }");
                                                    ConstraintLayout root = newBinding.root;
                                                    return root;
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
        // Reached only after a lookup returns null, with id still set to the missing view's ID.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding keeps the destroyed views from being held for as long as the
        // fragment lives.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The listener captures the fragment rather than the binding, so a click resolves the
        // controller at that moment.
        this.binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavController) AboutFragment.this.navController.getValue()).navigate(R.id.toMore);
            }
        });
        TextView version = this.binding.text;
        Intrinsics.checkNotNullExpressionValue(version, "binding.version");
        // The version text is passed as a format argument to the app_version_n string resource, so
        // the surrounding wording comes from resources.
        version.setText(getResources().getString(R.string.app_version_n, "3.6.2"));
    }

    /**
     * An inner class, so invoke() can reach the enclosing fragment that NavHostFragment needs to
     * search from.
     */
    public final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {
        public NavControllerProvider() {
            super(0);
        }

        @Override
        public NavController invoke() {
            // findNavController throws IllegalStateException if the fragment is not inside a
            // navigation host.
            return NavHostFragment.findNavController(AboutFragment.this);
        }
    }
}
