/*
 * Shows one help article from a ContentViewModel kept in the activity's view model store, so it
 * sees the article the list screen stored before navigating here. When an article arrives, its
 * name fills the title, and its body is wrapped in a styled body tag, rewritten and loaded into
 * the web view, which then replaces the error text. An error the list screen has not already
 * handled swaps the two back.
 */
package com.garlelor.screens.support;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;

import com.garlelor.R;
import com.garlelor.screens.support.model.Article;

import app.ValueHolder;
import app.databinding.WebTextBinding;
import app.ui.support.ContentViewModel;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class ArticleFragment extends Fragment {

	public WebTextBinding binding;
	/**
	 * Both providers point at the hosting activity, so this is the same ContentViewModel instance
	 * the articles list writes to.
	 */
	public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ContentViewModel.class), new ArticleViewModelStoreProvider(this), new ArticleViewModelFactoryProvider(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.support_article_fragment, container, false);
		// id tracks the view being looked up so the exception names the first missing one, e.g.
		// R.id.error when only the error text is absent.
		int id = R.id.articleWebView;
		WebView webView = rootView.findViewById(R.id.articleWebView);
		if (webView != null) {
			id = R.id.error;
			TextView error = rootView.findViewById(R.id.error);
			if (error != null) {
				id = R.id.guide_top;
				Guideline guideTop = rootView.findViewById(R.id.guide_top);
				if (guideTop != null) {
					id = R.id.title;
					TextView title = rootView.findViewById(R.id.title);
					if (title != null) {
						WebTextBinding binding = new WebTextBinding((ConstraintLayout)rootView, webView, error, guideTop, title);
						this.binding = binding;
						return binding.root;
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
		((ContentViewModel)this.viewModel.getValue()).articleLiveData.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object value) {
				Article article = (Article)value;
				ArticleFragment fragment = ArticleFragment.this;
				fragment.binding.title.setText(article.getName());
				// Make protocol-relative sources absolute and stretch embeds and images to the view width
				String html = StringsKt.replace(StringsKt.replace(StringsKt.replace("<body style=\"color:white; padding:16px; background-color:black\">"
						+ article.getBody() + "</body>", "src=\"//www", "src=\"https://www", false), "width=\"560\"",
						"width=\"100%\"", false), "<img", "<img width=\"100%\"", false);
				WebView webView = fragment.binding.webView;
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setHorizontalScrollBarEnabled(false);
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				// With a null base URL there is no scheme to complete protocol-relative sources,
				// hence the https rewrite above.
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				fragment.binding.webView.setVisibility(View.VISIBLE);
				fragment.binding.error.setVisibility(View.INVISIBLE);
			}
		});
		((ContentViewModel)this.viewModel.getValue()).errorLiveData.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object value) {
				ValueHolder error = (ValueHolder)value;
				// An error that a list screen already showed belongs to its fetch, not to this article.
				if (error.changed) {
					return;
				}
				ArticleFragment fragment = ArticleFragment.this;
				// The error text replaces the web view; the article observer swaps them back when
				// a new article is delivered.
				fragment.binding.webView.setVisibility(View.INVISIBLE);
				fragment.binding.error.setVisibility(View.VISIBLE);
			}
		});
	}
}
