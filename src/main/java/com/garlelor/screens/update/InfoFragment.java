/*
 * Shows the release stored by the last firmware check, with its version in the title and its notes
 * in the body, and starts the update when the button is pressed. The view binding is built by hand
 * from the inflated layout and cleared in onDestroyView. The firmware view model comes from the
 * given store and factory providers and is created lazily.
 */
package com.garlelor.screens.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.garlelor.GarlelorApplication;
import com.garlelor.R;

import app.configuration.model.Firmware;
import app.connection2.FirmwareViewModel;
import app.databinding.DetailScrollBinding;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

/**
 * The release the earphones can be updated to (the one the last check stored), with a button that
 * starts the update.
 */
public final class InfoFragment extends Fragment {

	public DetailScrollBinding binding;

	/**
	 * Nothing is created until getValue is first called, which happens on the first button click.
	 */
	public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FirmwareViewModel.class),
			new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.update_info_fragment, container, false);
		// Only title, button, scroll and value are looked up, so the other binding slots stay null
		// for this layout.
		binding = new DetailScrollBinding((ConstraintLayout) view, null, view.findViewById(R.id.title),
				view.findViewById(R.id.button), null,
				view.findViewById(R.id.scroll), null,
				view.findViewById(R.id.value), null, null);
		return binding.root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so the fragment keeps no views after they are destroyed; the binding is valid
		// only between onCreateView and onDestroyView.
		binding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Firmware firmware = ((GarlelorApplication) requireActivity().getApplication()).getPreferences().getFirmware();
		// With no stored release, the title and notes keep the layout's own text, but the button
		// still starts the update.
		if (firmware != null) {
			binding.title.setText(getString(R.string.firmware_x, firmware.version));
			binding.value.setText(firmware.releaseNotes);
		}
		// The update starts from the stored release, as the failure screen's retry does.
		binding.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				((FirmwareViewModel) viewModel.getValue()).handleUri(null);
			}
		});
	}
}
