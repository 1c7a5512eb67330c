/*
 * Shows the upgrade success screen, and its button pops the navigation back stack to the home
 * destination. The binding is built by hand from the inflated layout's views and cleared when the
 * view is destroyed.
 */
package com.garlelor.screens.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garlelor.R;

import app.databinding.SingleButtonBinding;

/**
 * Both earphones are updated; the button goes back to the home screen.
 */
public final class SuccessFragment extends Fragment {

	public SingleButtonBinding binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.update_success_fragment, container, false);
		binding = new SingleButtonBinding((ConstraintLayout) view, view.findViewById(R.id.button),
				view.findViewById(R.id.title), view.findViewById(R.id.message));
		return binding.root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		binding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		binding.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// With false, the home destination stays on the stack, so only the screens above
				// it are removed, these update screens among them.
				NavHostFragment.findNavController(SuccessFragment.this).popBackStack(R.id.destination_home, false);
			}
		});
	}
}
