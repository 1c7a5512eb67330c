/*
 * Shows the support sections fetched from the article service, with a progress bar while loading
 * and an error text on failure. The ContentViewModel comes from the hosting activity's store, so
 * other fragments of that activity share the same instance. onCreateView builds the binding.
 * onViewCreated sets up the list, registers observers on the model's section and error data, then
 * starts the fetch; whichever observer fires decides which of list, progress or error is visible.
 * Tapping a section stores it in the shared model and navigates to the articles destination.
 */
package com.garlelor.screens.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.R;
import com.garlelor.screens.support.model.Section;

import app.ValueHolder;
import app.auth.ArticleApi;
import app.auth.PageSectionsCallback;
import app.databinding.ProgressListPartialBinding;
import app.ui.support.ContentViewModel;
import app.ui.support.SectionAdapter;
import app.ui.support.SectionsResultHandler;
import app.ui.support.SpacingItemDecoration;

import androidx.navigation.fragment.FragmentKt;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * A simple [Fragment] subclass.
 */
public final class SectionsFragment extends Fragment {
	public static final int INITIAL_INDEX = 0;

	/**
	 * Non-null only between onCreateView and onDestroyView; the observers and visibility helpers
	 * rely on that window.
	 */
	public ProgressListPartialBinding binding;

	/**
	 * Created once with the fragment, so it outlives each view and is reattached to every new
	 * RecyclerView.
	 */
	public final SectionAdapter adapter = new SectionAdapter();

	/**
	 * Resolved on the first getViewModel call; both providers ask the activity, so the fragment
	 * must be attached by then.
	 */
	public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ContentViewModel.class), new ActivityViewModelStoreProvider(this),
			new ActivityViewModelFactoryProvider(this));

	/**
	 * Looked up on the first section click and cached for later clicks.
	 */
	public final Lazy navController = LazyKt.lazy(new NavControllerProvider());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View view = inflater.inflate(R.layout.support_sections_fragment, container, false);
		// id is updated before each lookup so that, if a view is absent, the exception below names
		// it; for example a missing guide_top leaves id as R.id.guide_top.
		int id = R.id.error;
		TextView error = view.findViewById(id);
		if (error != null) {
			id = R.id.guide_bottom;
			Guideline guideBottom = view.findViewById(id);
			if (guideBottom != null) {
				id = R.id.guide_top;
				Guideline guideTop = view.findViewById(id);
				if (guideTop != null) {
					id = R.id.list;
					RecyclerView list = view.findViewById(id);
					if (list != null) {
						id = R.id.progress;
						ProgressBar progress = view.findViewById(id);
						if (progress != null) {
							id = R.id.title;
							TextView title = view.findViewById(id);
							if (title != null) {
								// The root is cast to ConstraintLayout, so the layout's root
								// element must be one.
								binding = new ProgressListPartialBinding((ConstraintLayout) view, error, guideBottom, guideTop, list, progress, title);
								Intrinsics.checkNotNullExpressionValue(binding, "SupportSectionsFragmentB\u2026  .also { _binding = it }");
								return binding.root;
							}
						}
					}
				}
			}
		}
		// Reached only when one of the six lookups returned null.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view references because the fragment can outlive its view.
		binding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		// Pixel sizes of the two dimensions become the decoration's top and bottom spacing.
		int topSpacingPx = getResources().getDimensionPixelSize(R.dimen.shade_top);
		int bottomSpacingPx = getResources().getDimensionPixelSize(R.dimen.shade_bottom);
		binding.list.addItemDecoration(new SpacingItemDecoration(topSpacingPx, bottomSpacingPx));
		RecyclerView recyclerView = binding.list;
		Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.list");
		// Vertical and not reversed, so the first section is at the top.
		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
		binding.list.setAdapter(adapter);
		ProgressBar progressBar = binding.progress;
		Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progress");
		// Progress stays visible until one of the observers below swaps it for the list or the
		// error.
		progressBar.setVisibility(View.VISIBLE);

		// Set click handler
		adapter.onItemClick = new SectionClickHandler();

		// Initialize live data observers

		getViewModel().sectionsLiveData.observe(getViewLifecycleOwner(), new Observer<List<? extends Section>>() {
			@Override
			public void onChanged(List<? extends Section> value) {
				// Replaces the adapter's contents wholesale and redraws every row; an empty list
				// still hides the progress and shows an empty list.
				List<Section> sections = (List<Section>) value;
				SectionAdapter sectionAdapter = adapter;
				Intrinsics.checkNotNullExpressionValue(sections, "it");
				sectionAdapter.sections.clear();
				sectionAdapter.sections.addAll(sections);
				sectionAdapter.notifyDataSetChanged();

				// binding is non-null here because the observer is tied to the view lifecycle
				// owner and is not called after the view is destroyed.
				setDefaultListVisibility(SectionsFragment.this);
			}
		});
		getViewModel().errorLiveData.observe(getViewLifecycleOwner(), new Observer<ValueHolder>() {
			@Override
			public void onChanged(ValueHolder error) {
				// Hides progress and list and shows the error text.
				setErrorVisibility(SectionsFragment.this);
				// Marked as shown, so the article screen does not show it again.
				error.changed = true;
			}
		});
		// Load data
		ContentViewModel contentViewModel = getViewModel();
		// The request is queued asynchronously, and its response goes to a PageSectionsCallback
		// wrapping a handler built on this view model. This runs on every onViewCreated, so a
		// recreated view fetches again.
		ArticleApi api = contentViewModel.api;
		SectionsResultHandler callback = new SectionsResultHandler(contentViewModel);
		// Throws NullPointerException if the model has no api, even though the request itself goes
		// through the companion's service.
		Objects.requireNonNull(api);
		ArticleApi.Companion.getService(ArticleApi.Companion).fetchSections().enqueue(new PageSectionsCallback(callback));
	}

	/**
	 * The first call creates the model or fetches it from the activity's store.
	 */
	public final ContentViewModel getViewModel() {
		return (ContentViewModel) this.viewModel.getValue();
	}

	/**
	 * Loaded state: progress and error become INVISIBLE, which keeps their layout space, and the
	 * list becomes VISIBLE. Each access checks again that binding is non-null.
	 */
	private void setDefaultListVisibility(SectionsFragment fragment) {
		ProgressListPartialBinding progressBinding = fragment.binding;
		Intrinsics.checkNotNull(progressBinding);
		ProgressBar progress = progressBinding.progress;
		Intrinsics.checkNotNullExpressionValue(progress, "binding.progress");
		progress.setVisibility(View.INVISIBLE);
		ProgressListPartialBinding errorBinding = fragment.binding;
		Intrinsics.checkNotNull(errorBinding);
		TextView error = errorBinding.error;
		Intrinsics.checkNotNullExpressionValue(error, "binding.error");
		error.setVisibility(View.INVISIBLE);
		ProgressListPartialBinding listBinding = fragment.binding;
		Intrinsics.checkNotNull(listBinding);
		ViewGroup list = listBinding.list;
		Intrinsics.checkNotNullExpressionValue(list, "binding.list");
		list.setVisibility(View.VISIBLE);
	}

	/**
	 * Error state, the inverse of the loaded one: only the error text is visible.
	 */
	private void setErrorVisibility(SectionsFragment fragment) {
		ProgressListPartialBinding progressBinding = fragment.binding;
		Intrinsics.checkNotNull(progressBinding);
		ProgressBar progress = progressBinding.progress;
		Intrinsics.checkNotNullExpressionValue(progress, "binding.progress");
		progress.setVisibility(View.INVISIBLE);
		ProgressListPartialBinding errorBinding = fragment.binding;
		Intrinsics.checkNotNull(errorBinding);
		TextView error = errorBinding.error;
		Intrinsics.checkNotNullExpressionValue(error, "binding.error");
		error.setVisibility(View.VISIBLE);
		ProgressListPartialBinding listBinding = fragment.binding;
		Intrinsics.checkNotNull(listBinding);
		ViewGroup list = listBinding.list;
		Intrinsics.checkNotNullExpressionValue(list, "binding.list");
		list.setVisibility(View.INVISIBLE);
	}

	/**
	 * Zero-argument function that returns the NavController hosting this fragment; it backs the
	 * navController lazy.
	 */
	private final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {

		public NavControllerProvider() {
			super(0);
		}

		@Override
		public NavController invoke() {
			return FragmentKt.findNavController(SectionsFragment.this);
		}
	}

	/**
	 * Click callback installed on the adapter; it receives the tapped section.
	 */
	private final class SectionClickHandler extends Lambda<Unit> implements Function1<Section, Unit> {

		public SectionClickHandler() {
			super(1);
		}

		@Override
		public Unit invoke(Section section) {
			Intrinsics.checkNotNullParameter(section, "it");
			SectionsFragment sectionsFragment = SectionsFragment.this;
			// setValue is synchronous, so the section is already in the shared model when
			// navigation to the articles destination starts.
			sectionsFragment.getViewModel().sectionLiveData.setValue(section);
			((NavController) sectionsFragment.navController.getValue()).navigate(R.id.toArticles);
			return Unit.INSTANCE;
		}
	}
}
