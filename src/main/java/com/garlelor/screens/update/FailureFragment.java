/*
 * Failure screen of the update flow, showing a title, a message and a retry button from its
 * layout. The FirmwareViewModel is taken from the hosting activity's store, so it is the same
 * instance other fragments of that activity use. onCreateView builds the binding, and
 * onViewCreated wires the retry button. Pressing retry calls handleUri with null on that model,
 * which decides what happens next.
 */
package com.garlelor.screens.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;

import app.databinding.ButtonPanelBinding;
import app.connection2.FirmwareViewModel;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * A simple [Fragment] subclass.
 */
public final class FailureFragment extends Fragment {

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is valid only while the view exists.
	 */
	public ButtonPanelBinding binding;

	/**
	 * Created on first getValue, which happens at the first retry click.
	 */
	public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FirmwareViewModel.class), new ActivityViewModelStoreProvider(this),
			new ActivityViewModelFactoryProvider(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View view = inflater.inflate(R.layout.update_failure_fragment, container, false);
		// id follows each lookup so that a missing view is named in the exception below.
		int id = R.id.failure_title;
		TextView failureTitle = view.findViewById(id);
		if (failureTitle != null) {
			id = R.id.message;
			TextView message = view.findViewById(id);
			if (message != null) {
				id = R.id.retry;
				MaterialButton retry = view.findViewById(id);
				if (retry != null) {
					binding = new ButtonPanelBinding((ConstraintLayout) view, failureTitle, message, retry);
					Intrinsics.checkNotNullExpressionValue(binding, "UpdateFailureFragmentBin\u2026  .also { _binding = it }");
					return binding.root;
				}
			}
		}
		// Reached only when one of the three lookups returns null.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		binding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		// binding.button is the retry view passed to the binding in onCreateView.
		MaterialButton retryButton = binding.button;
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				((FirmwareViewModel) viewModel.getValue()).handleUri(null);
			}
		});
	}
}
