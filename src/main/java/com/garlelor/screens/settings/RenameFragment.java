/*
 * Lets the user edit a device name. The screen shows the current name from a SettingsViewModel
 * kept in the activity's view model store, focuses the field and raises the keyboard. On the
 * keyboard's done action it writes the text to the device and back into the shared name, then
 * navigates up. The binding is valid only between onCreateView and onDestroyView.
 */
package com.garlelor.screens.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.garlelor.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.databinding.InputFieldBinding;
import app.device.DeviceViewModel;
import app.settings.SettingsViewModel;
import app.core.util.DoneActionListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

public final class RenameFragment extends Fragment {

	public RenameFragment() {
		// The NavController is looked up lazily, on first use in the done handler, since the
		// lookup needs the fragment attached inside a navigation host.
		this.navController = LazyKt.lazy(() -> FragmentKt.findNavController(this));
	}

	/**
	 * Both providers hand over the activity, so this is the SettingsViewModel held in the
	 * activity's store, shared with anything else asking that store for the same class.
	 */
	public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SettingsViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));
	public final Lazy navController;
	public InputFieldBinding binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.settings_rename_fragment, container, false);
		// id is set to each view just before its lookup, so a failed lookup names that view; for
		// example a missing guide_top leaves id at R.id.guide_top for the exception below.
		int id = R.id.guide_bottom;
		Guideline guideBottom = rootView.findViewById(R.id.guide_bottom);
		if (guideBottom != null) {
			id = R.id.guide_top;
			Guideline guideTop = rootView.findViewById(R.id.guide_top);
			if (guideTop != null) {
				id = R.id.name;
				TextInputEditText nameInput = rootView.findViewById(R.id.name);
				if (nameInput != null) {
					id = R.id.name_layout;
					TextInputLayout nameLayout = rootView.findViewById(R.id.name_layout);
					if (nameLayout != null) {
						id = R.id.title;
						TextView title = rootView.findViewById(R.id.title);
						if (title != null) {
							InputFieldBinding binding = new InputFieldBinding((ConstraintLayout)rootView, guideBottom, guideTop, nameInput, nameLayout, title);
							this.binding = binding;
							return binding.root;
						}
					}
				}
			}
		}

		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The observers are bound to the view lifecycle owner, so they are removed with the view
		// and do not reach this cleared binding.
		this.binding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		((SettingsViewModel)this.viewModel.getValue()).name.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object value) {
				String name = (String)value;
				RenameFragment fragment = RenameFragment.this;
				fragment.binding.input.setText(name);
				TextInputEditText input = fragment.binding.input;
				// Put the cursor after the current name
				input.setSelection(input.getText().length());
				// The keyboard is requested only when the field actually took focus.
				if (fragment.binding.input.requestFocusFromTouch()) {
					Activity activity = fragment.getActivity();
					if (activity != null) {
						Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (systemService != null) {
							InputMethodManager manager = (InputMethodManager)systemService;
							manager.showSoftInput(fragment.binding.input, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				}
			}
		});
		EditText nameInput = this.binding.input;
		// Saves the entered name and leaves the screen when the keyboard action is done
		Function1<String, Unit> onDone = text -> {
			SettingsViewModel settingsViewModel = (SettingsViewModel)this.viewModel.getValue();
			AppCompatEditText input = this.binding.input;
			String newName = String.valueOf(input.getText());
			DeviceViewModel device = settingsViewModel.device;
			// Without a device nothing is saved and the shared name keeps its old value, but the
			// screen is still left below.
			if (device != null) {
				device.setDeviceName(newName);
				// Updating the shared name keeps observers of the settings view model in step with
				// the name just given to the device.
				settingsViewModel.name.setValue(newName);
			}
			((NavController)this.navController.getValue()).navigateUp();
			return Unit.INSTANCE;
		};
		nameInput.setOnEditorActionListener(new DoneActionListener(onDone));
	}
}
