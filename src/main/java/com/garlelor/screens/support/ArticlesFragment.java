/*
 * Lists the articles of the section held in a ContentViewModel shared through the activity's view
 * model store. onViewCreated sets up the list and registers observers for articles, section title
 * and errors. It then queues a fetch for the current section, or posts an error at once when none
 * is set. Tapping an article stores it in the shared view model and navigates to the article
 * screen, which reads it from there.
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
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.R;
import com.garlelor.screens.support.model.Article;
import com.garlelor.screens.support.model.Section;

import app.ValueHolder;
import app.auth.ArticleApi;
import app.auth.PageArticlesCallback;
import app.databinding.ProgressListBinding;
import app.ui.support.ArticleAdapter;
import app.ui.support.ArticlesResultHandler;
import app.ui.support.ContentViewModel;
import app.ui.support.SpacingItemDecoration;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

public final class ArticlesFragment extends Fragment {

	public ProgressListBinding binding;
	public final ArticleAdapter adapter = new ArticleAdapter();
	/**
	 * This package's providers hand over the activity, so the list and article screens share one
	 * ContentViewModel.
	 */
	public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ContentViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));
	public final Lazy navController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.support_articles_fragment, container, false);
		// id follows each lookup so a missing view is named in the exception, for example
		// R.id.progress if the progress bar is absent from the layout.
		int id = R.id.error;
		TextView error = rootView.findViewById(R.id.error);
		if (error != null) {
			id = R.id.guide_bottom;
			Guideline guideBottom = rootView.findViewById(R.id.guide_bottom);
			if (guideBottom != null) {
				id = R.id.guide_top;
				Guideline guideTop = rootView.findViewById(R.id.guide_top);
				if (guideTop != null) {
					id = R.id.list;
					RecyclerView list = rootView.findViewById(R.id.list);
					if (list != null) {
						id = R.id.progress;
						ProgressBar progress = rootView.findViewById(R.id.progress);
						if (progress != null) {
							id = R.id.title;
							TextView title = rootView.findViewById(R.id.title);
							if (title != null) {
								ProgressListBinding binding = new ProgressListBinding((ConstraintLayout)rootView, error, guideBottom, guideTop, list, progress, title);
								this.binding = binding;
								return binding.root;
							}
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
		this.binding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		int top = getResources().getDimensionPixelSize(R.dimen.shade_top);
		int bottom = getResources().getDimensionPixelSize(R.dimen.shade_bottom);
		this.binding.list.addItemDecoration(new SpacingItemDecoration(top, bottom));
		this.binding.list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
		this.binding.list.setAdapter(this.adapter);
		// The spinner stays up until the articles or an error arrive; both observers below hide
		// it.
		this.binding.progress.setVisibility(View.VISIBLE);
		// Opening an article stores it in the shared view model before navigating
		this.adapter.onItemClick = article -> {
			// articleLiveData is what the article screen observes, so it must hold this article
			// before that screen's view is created.
			getViewModel().articleLiveData.setValue(article);
			((NavController)this.navController.getValue()).navigate(R.id.toArticle);
			return Unit.INSTANCE;
		};
		getViewModel().articlesLiveData.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object value) {
				List articles = (List)value;
				ArticlesFragment fragment = ArticlesFragment.this;
				ArticleAdapter articleAdapter = fragment.adapter;
				// The adapter's list is replaced in full and redrawn; an empty result still hides
				// the spinner and shows an empty list rather than the error text.
				articleAdapter.articles.clear();
				articleAdapter.articles.addAll(articles);
				articleAdapter.notifyDataSetChanged();
				fragment.binding.progress.setVisibility(View.INVISIBLE);
				fragment.binding.error.setVisibility(View.INVISIBLE);
				fragment.binding.list.setVisibility(View.VISIBLE);
			}
		});
		getViewModel().sectionLiveData.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object value) {
				Section section = (Section)value;
				ArticlesFragment fragment = ArticlesFragment.this;
				fragment.binding.title.setText(section.getName());
			}
		});
		getViewModel().errorLiveData.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object value) {
				ValueHolder error = (ValueHolder)value;
				// Marked as shown, so the article screen does not show it again.
				error.changed = true;
				ArticlesFragment fragment = ArticlesFragment.this;
				fragment.binding.progress.setVisibility(View.INVISIBLE);
				fragment.binding.error.setVisibility(View.VISIBLE);
				fragment.binding.list.setVisibility(View.INVISIBLE);
			}
		});
		ContentViewModel viewModel = getViewModel();
		// Nothing in this screen sets sectionLiveData, so the section must already be there; it is
		// read once here for the fetch, while the title observer follows later changes.
		Section section = (Section)viewModel.sectionLiveData.getValue();
		if (section != null) {
			ArticleApi api = viewModel.api;
			long sectionId = section.getId();
			ArticlesResultHandler handler = new ArticlesResultHandler(viewModel);
			// The request is queued asynchronously; its callback wraps a handler that holds the
			// view model rather than the fragment or its binding.
			ArticleApi.Companion.getService(ArticleApi.Companion).getArticles(sectionId).enqueue(new PageArticlesCallback(handler));
		} else {
			// Without a section an error value is posted straight away, so the error observer
			// above replaces the spinner with the error text.
			viewModel.errorLiveData.setValue(new ValueHolder<>(null, 1));
		}
	}

	public ArticlesFragment() {
		// The NavController is found lazily, on the first article tap, when the fragment sits in
		// its navigation host.
		this.navController = LazyKt.lazy(() -> FragmentKt.findNavController(this));
	}

	/**
	 * The first call creates or fetches the view model from the activity's store, so it needs an
	 * attached fragment.
	 */
	public final ContentViewModel getViewModel() {
		return (ContentViewModel)this.viewModel.getValue();
	}
}
