/*
 * Shows the faulty-pairing screen: a button that asks the connection view model to re-pair, a
 * close icon, and a progress bar while the attempt runs. It uses two activity-scoped view models,
 * built through the index-selected store and factory providers. MainViewModel supplies the
 * auto-update flag, and ConnectionViewModel supplies the loading state, error events and the
 * re-pair handler. onViewCreated wires LiveData observers and click listeners, which reach the
 * screen through binding and the lazy navController. onDestroyView resets the shared connection
 * state, because those view models outlive this fragment.
 */
package com.garlelor.screens.faultypairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;

import app.ValueHolder;
import app.databinding.ProgressActionBinding;
import app.connection.ConnectionViewModel;
import app.connection.PairingErrorDialog;
import app.main.MainViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class FaultyPairingFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView. FaultyPairingObserver reads it without a
     * null check and relies on being registered with the view lifecycle owner.
     */
    public ProgressActionBinding binding;
    public final Lazy pairingStatusViewModel;
    public final Lazy viewModel;
    public final Lazy navController = LazyKt.lazy(new NavControllerProvider());

    public final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {
        public NavControllerProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public NavController invoke() {
            return FragmentKt.findNavController(FaultyPairingFragment.this);
        }
    }

    public FaultyPairingFragment() {
        // The index given to each store and factory pair selects its branch: 0 here for
        // MainViewModel, 1 below for ConnectionViewModel. Both lazies resolve on their first
        // getValue.
        this.pairingStatusViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new FaultyPairingStoreProvider(0, this), new FaultyPairingFactoryProvider(0, this));
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ConnectionViewModel.class), new FaultyPairingStoreProvider(1, this), new FaultyPairingFactoryProvider(1, this));
    }

    public final ConnectionViewModel getViewModel() {
        return (ConnectionViewModel) this.viewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.faulty_pairing_fragment, container, false);
        // Each lookup first sets id, so a missing view is reported by its resource name.
        int id = R.id.close;
        AppCompatImageView close = view.findViewById(R.id.close);
        if (close != null) {
            id = R.id.description;
            TextView description = view.findViewById(R.id.description);
            if (description != null) {
                id = R.id.guide_top;
                Guideline guideTop = view.findViewById(R.id.guide_top);
                if (guideTop != null) {
                    id = R.id.pair_other_earphone;
                    MaterialButton pairOtherEarphone = view.findViewById(R.id.pair_other_earphone);
                    if (pairOtherEarphone != null) {
                        id = R.id.progress_bar;
                        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                        if (progressBar != null) {
                            id = R.id.title;
                            TextView title = view.findViewById(R.id.title);
                            if (title != null) {
                                // The cast assumes the layout's top element is a ConstraintLayout.
                                ProgressActionBinding newBinding = new ProgressActionBinding((ConstraintLayout) view, close, description, guideTop, pairOtherEarphone, progressBar, title);
                                this.binding = newBinding;
                                Intrinsics.checkNotNullExpressionValue(newBinding, "FaultyPairingFragmentBin…  .also { _binding = it }");
                                ConstraintLayout root = newBinding.root;
                                Intrinsics.checkNotNullExpressionValue(root, "FaultyPairingFragmentBin… = it }\n            .root");
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; id still holds that view's id, which
        // getResourceName turns into a readable name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        ConnectionViewModel connectionViewModel = getViewModel();
        // LiveData hands its current value to each new observer, so a leftover error would reopen
        // the dialog the next time this view is created. ErrorEventObserver ignores null.
        connectionViewModel.events.setValue(null);
        // With loading reset, the next view starts with the progress bar hidden and the button
        // visible.
        connectionViewModel.loading.setValue(Boolean.FALSE);
        // A null token removes every pending callback and message on this handler, including a
        // ResetRunnable posted by the re-pair click.
        connectionViewModel.handler.removeCallbacksAndMessages(null);
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((MainViewModel) this.pairingStatusViewModel.getValue()).autoUpdateEnabled.observe(getViewLifecycleOwner(), new FaultyPairingObserver<>(0, this));
        getViewModel().events.observe(getViewLifecycleOwner(), new ErrorEventObserver());
        // Observer index 1 toggles the progress bar and the button as loading changes.
        getViewModel().loading.observe(getViewLifecycleOwner(), new FaultyPairingObserver<>(1, this));
        ProgressActionBinding buttonBinding = this.binding;
        Intrinsics.checkNotNull(buttonBinding);
        // Click index 0 starts the re-pair; index 1, on the icon, navigates up.
        buttonBinding.button.setOnClickListener(new FaultyPairingClickListener(0, this));
        ProgressActionBinding iconBinding = this.binding;
        Intrinsics.checkNotNull(iconBinding);
        iconBinding.icon.setOnClickListener(new FaultyPairingClickListener(1, this));
    }

    /**
     * Reacts to events from ConnectionViewModel. Each non-null holder opens a new
     * PairingErrorDialog on the parent fragment manager.
     */
    public final class ErrorEventObserver implements Observer<ValueHolder<? extends String>> {
        public ErrorEventObserver() {
        }

        @Override // androidx.lifecycle.Observer
        public void onChanged(ValueHolder<? extends String> valueHolder) {
            if (valueHolder != null) {
                new PairingErrorDialog().show(FaultyPairingFragment.this.getParentFragmentManager(), "RePairErrorDialog");
            }
        }
    }
}
