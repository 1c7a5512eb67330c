/*
 * Shows pairing instructions fetched as an article and rendered in a WebView, with an error text
 * shown in its place when loading fails. An activity-scoped PairingViewModel carries the article
 * and the error results as LiveData. onViewCreated registers ArticleObserver and ErrorObserver on
 * them and then requests the article by the view model's articleId. ArticleObserver wraps the
 * article body in a styled HTML page and shows it, while ErrorObserver hides the page and shows
 * the error, so the two observers flip the same two views. Both observers assume binding is set.
 */
package com.garlelor.screens.faultypairing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import app.ValueHolder;
import app.auth.ArticleApi;
import app.auth.ArticleCallback;
import app.databinding.WebPageBinding;
import app.connection.ArticleResultHandler;
import app.connection.PairingViewModel;

import com.garlelor.R;
import com.garlelor.screens.support.model.Article;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class PairInstructionsFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView. Both observers dereference it and rely on
     * being registered with the view lifecycle owner.
     */
    public WebPageBinding binding;
    /**
     * Resolved on the first close click, once the fragment sits in a navigation host.
     */
    public final Lazy navController = LazyKt.lazy(new NavControllerProvider());
    /**
     * Activity-scoped, so an article already loaded survives this fragment's view being rebuilt
     * and is replayed to the new observers.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PairingViewModel.class), new PairInstructionsStoreProvider(this), new PairInstructionsFactoryProvider(this));

    public final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {
        public NavControllerProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public NavController invoke() {
            return FragmentKt.findNavController(PairInstructionsFragment.this);
        }
    }

    public final PairingViewModel getViewModel() {
        return (PairingViewModel) this.viewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the framework adds the returned view.
        View view = inflater.inflate(R.layout.pair_instructions_fragment, container, false);
        // Each lookup first sets id, so a missing view is reported by its id name.
        int id = R.id.articleWebView;
        WebView articleWebView = view.findViewById(R.id.articleWebView);
        if (articleWebView != null) {
            id = R.id.close;
            AppCompatImageView close = view.findViewById(R.id.close);
            if (close != null) {
                id = R.id.error;
                TextView error = view.findViewById(R.id.error);
                if (error != null) {
                    id = R.id.guide_top;
                    Guideline guideTop = view.findViewById(R.id.guide_top);
                    if (guideTop != null) {
                        id = R.id.title;
                        TextView title = view.findViewById(R.id.title);
                        if (title != null) {
                            // The cast assumes the layout's top element is a ConstraintLayout.
                            WebPageBinding newBinding = new WebPageBinding((ConstraintLayout) view, articleWebView, close, error, guideTop, title);
                            this.binding = newBinding;
                            Intrinsics.checkNotNullExpressionValue(newBinding, "PairInstructionsFragment…  .also { _binding = it }");
                            ConstraintLayout root = newBinding.root;
                            Intrinsics.checkNotNullExpressionValue(root, "PairInstructionsFragment… = it }\n            .root");
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only if a lookup returned null; id names that view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Observers registered with the view lifecycle owner are removed along with the view, so
        // none of them touches this null binding.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        WebPageBinding webPageBinding = this.binding;
        Intrinsics.checkNotNull(webPageBinding);
        // The close icon returns to the previous destination.
        webPageBinding.icon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                ((NavController) PairInstructionsFragment.this.navController.getValue()).navigateUp();
            }
        });
        // Because the view model is activity-scoped, a value from an earlier visit is delivered as
        // soon as this observer is registered, before the new request completes.
        getViewModel().articles.observe(getViewLifecycleOwner(), new ArticleObserver());
        getViewModel().results.observe(getViewLifecycleOwner(), new ErrorObserver());
        // Request the article; the result arrives through the observed live data
        PairingViewModel pairingViewModel = getViewModel();
        ArticleApi articleApi = pairingViewModel.articleApi;
        long articleId = pairingViewModel.articleId;
        ArticleResultHandler articleResultHandler = new ArticleResultHandler(pairingViewModel);
        // Throws NullPointerException when the view model holds no ArticleApi, before any request
        // is made.
        Objects.requireNonNull(articleApi);
        Intrinsics.checkNotNullParameter(articleResultHandler, "callback");
        // The request is issued on every view creation, even if an article is already held. The
        // service comes from ArticleApi.Companion, and ArticleCallback passes the outcome to
        // ArticleResultHandler, which is bound to this view model.
        ArticleApi.Companion.getService(ArticleApi.Companion).getArticle(articleId).enqueue(new ArticleCallback(articleResultHandler));
    }

    /**
     * Renders each delivered article; a null article fails the not-null check before anything is
     * drawn.
     */
    public final class ArticleObserver implements Observer<Article> {
        public ArticleObserver() {
        }

        @Override // androidx.lifecycle.Observer
        public void onChanged(Article article) {
            PairInstructionsFragment fragment = PairInstructionsFragment.this;
            Intrinsics.checkNotNullExpressionValue(article, "it");
            int defaultIndex = PairInstructionsFragment.DEFAULT_INDEX;
            Objects.requireNonNull(fragment);
            // Builds the page in order. First the body is wrapped in a body tag with white text, a
            // black background, 32px top padding and 16px side padding. Then src attributes
            // starting with //www are rewritten to https, width="560" becomes width="100%", and
            // every opening img tag gets width="100%". Example: an iframe with width="560" and a
            // //www src comes out at full width with an https src. All matches are case-sensitive.
            String html = StringsKt.replace(StringsKt.replace(StringsKt.replace("<body style=\"color:white; padding-top:32px; padding-left:16px; padding-right:16px; background-color:black\">"
                    + article.getBody() + "</body>", "src=\"//www", "src=\"https://www", false), "width=\"560\"",
                    "width=\"100%\"", false), "<img", "<img width=\"100%\"", false);
            WebPageBinding pageBinding = fragment.binding;
            Intrinsics.checkNotNull(pageBinding);
            WebView webView = pageBinding.webView;
            // The view itself is transparent; the black comes from the body style above.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = webView.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "settings");
            // JavaScript is enabled so that scripts inside the article body can run.
            settings.setJavaScriptEnabled(true);
            // A null base URL and history URL load the string as given, read as HTML in UTF-8.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            WebPageBinding webBinding = fragment.binding;
            Intrinsics.checkNotNull(webBinding);
            WebView articleWebView = webBinding.webView;
            Intrinsics.checkNotNullExpressionValue(articleWebView, "binding.articleWebView");
            // Shows the page and hides the error; INVISIBLE keeps the error's space in the layout.
            articleWebView.setVisibility(View.VISIBLE);
            WebPageBinding errorBinding = fragment.binding;
            Intrinsics.checkNotNull(errorBinding);
            TextView error = errorBinding.error;
            Intrinsics.checkNotNullExpressionValue(error, "binding.error");
            error.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reacts to any emission on results without reading the holder, so even a null holder switches
     * the screen to the error state.
     */
    public final class ErrorObserver implements Observer<ValueHolder<? extends Throwable>> {
        public ErrorObserver() {
        }

        @Override // androidx.lifecycle.Observer
        public void onChanged(ValueHolder<? extends Throwable> valueHolder) {
            PairInstructionsFragment fragment = PairInstructionsFragment.this;
            WebPageBinding webBinding = fragment.binding;
            Intrinsics.checkNotNull(webBinding);
            WebView webView = webBinding.webView;
            Intrinsics.checkNotNullExpressionValue(webView, "binding.articleWebView");
            // The reverse of ArticleObserver: the page is hidden and the error shown, until a
            // later article flips them back.
            webView.setVisibility(View.INVISIBLE);
            WebPageBinding errorBinding = fragment.binding;
            Intrinsics.checkNotNull(errorBinding);
            TextView error = errorBinding.error;
            Intrinsics.checkNotNullExpressionValue(error, "binding.error");
            error.setVisibility(View.VISIBLE);
        }
    }
}
