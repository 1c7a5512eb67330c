package com.garlelor.screens.faultypairing;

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

/**
 * Shows a pairing-instructions article in a WebView, loaded from the network; on failure, an error
 * text is shown in its place.
 */
public final class PairInstructionsFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public WebPageBinding binding;
    public final Lazy navController = LazyKt.lazy(new NavControllerProvider());
    /**
     * PairingViewModel is activity-scoped, so its articles and results survive this fragment.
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
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.pair_instructions_fragment, viewGroup, false);
        // Each lookup first sets i, so a missing view is reported by its id name.
        int i = R.id.articleWebView;
        WebView webView = (WebView) inflate.findViewById(R.id.articleWebView);
        if (webView != null) {
            i = R.id.close;
            AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.close);
            if (appCompatImageView != null) {
                i = R.id.error;
                TextView textView = (TextView) inflate.findViewById(R.id.error);
                if (textView != null) {
                    i = R.id.guide_top;
                    Guideline guideline = (Guideline) inflate.findViewById(R.id.guide_top);
                    if (guideline != null) {
                        i = R.id.title;
                        TextView textView2 = (TextView) inflate.findViewById(R.id.title);
                        if (textView2 != null) {
                            WebPageBinding webPageBinding = new WebPageBinding((ConstraintLayout) inflate, webView, appCompatImageView, textView, guideline, textView2);
                            this.binding = webPageBinding;
                            Intrinsics.checkNotNullExpressionValue(webPageBinding, "PairInstructionsFragment…  .also { _binding = it }");
                            ConstraintLayout constraintLayout = webPageBinding.root;
                            Intrinsics.checkNotNullExpressionValue(constraintLayout, "PairInstructionsFragment… = it }\n            .root");
                            return constraintLayout;
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding; the observers are bound to the view lifecycle, so they stop updating
        // before it goes null.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        WebPageBinding webPageBinding = this.binding;
        Intrinsics.checkNotNull(webPageBinding);
        webPageBinding.icon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                ((NavController) PairInstructionsFragment.this.navController.getValue()).navigateUp();
            }
        });
        // Observers are registered before the request is sent, so neither the result nor the error
        // can be missed.
        getViewModel().articles.observe(getViewLifecycleOwner(), new ArticleObserver());
        getViewModel().results.observe(getViewLifecycleOwner(), new ErrorObserver());
        // Request the article; the result arrives through the observed live data
        PairingViewModel pairingViewModel = getViewModel();
        ArticleApi articleApi = pairingViewModel.articleApi;
        long articleId = pairingViewModel.articleId;
        ArticleResultHandler articleResultHandler = new ArticleResultHandler(pairingViewModel);
        // Throws if the view model has no ArticleApi; the call itself goes through the companion
        // service.
        Objects.requireNonNull(articleApi);
        Intrinsics.checkNotNullParameter(articleResultHandler, "callback");
        // The request runs asynchronously. ArticleResultHandler posts the article or the error
        // into the observed live data. A new request is sent each time the view is created.
        ArticleApi.Companion.getService(ArticleApi.Companion).getArticle(articleId).enqueue(new ArticleCallback(articleResultHandler));
    }

    /**
     * Wraps the article body in a dark page and loads it, then swaps the error text for the
     * WebView.
     */
    public final class ArticleObserver implements Observer<Article> {
        public ArticleObserver() {
        }

        @Override // androidx.lifecycle.Observer
        public void onChanged(Article article) {
            PairInstructionsFragment pairInstructionsFragment = PairInstructionsFragment.this;
            Intrinsics.checkNotNullExpressionValue(article, "it");
            int i = PairInstructionsFragment.DEFAULT_INDEX;
            Objects.requireNonNull(pairInstructionsFragment);
            // Protocol-relative image sources get https, because the page has no base URL to
            // resolve them against. A width of 560 and every img are forced to full width so
            // embeds fit the screen.
            String str = StringsKt.replace(StringsKt.replace(StringsKt.replace("<body style=\"color:white; padding-top:32px; padding-left:16px; padding-right:16px; background-color:black\">"
                    + article.getBody() + "</body>", "src=\"//www", "src=\"https://www", false), "width=\"560\"",
                    "width=\"100%\"", false), "<img", "<img width=\"100%\"", false);
            WebPageBinding webPageBinding = pairInstructionsFragment.binding;
            Intrinsics.checkNotNull(webPageBinding);
            WebView webView = webPageBinding.webView;
            // A transparent WebView lets the black body background show without a flash of white.
            webView.setBackgroundColor(0);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = webView.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "settings");
            // Scripts in the article body will run.
            settings.setJavaScriptEnabled(true);
            // A null base URL means relative links in the body do not resolve.
            webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
            WebPageBinding webPageBinding2 = pairInstructionsFragment.binding;
            Intrinsics.checkNotNull(webPageBinding2);
            WebView webView2 = webPageBinding2.webView;
            Intrinsics.checkNotNullExpressionValue(webView2, "binding.articleWebView");
            webView2.setVisibility(0);
            WebPageBinding webPageBinding3 = pairInstructionsFragment.binding;
            Intrinsics.checkNotNull(webPageBinding3);
            TextView textView = webPageBinding3.error;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.error");
            // INVISIBLE (4) rather than GONE keeps the error view's space in the layout.
            textView.setVisibility(4);
        }
    }

    /**
     * Any result value, including one that carries no throwable, hides the WebView and shows the
     * error text.
     */
    public final class ErrorObserver implements Observer<ValueHolder<? extends Throwable>> {
        public ErrorObserver() {
        }

        @Override // androidx.lifecycle.Observer
        public void onChanged(ValueHolder<? extends Throwable> valueHolder) {
            PairInstructionsFragment pairInstructionsFragment = PairInstructionsFragment.this;
            WebPageBinding webPageBinding = pairInstructionsFragment.binding;
            Intrinsics.checkNotNull(webPageBinding);
            WebView webView = webPageBinding.webView;
            Intrinsics.checkNotNullExpressionValue(webView, "binding.articleWebView");
            webView.setVisibility(4);
            WebPageBinding webPageBinding2 = pairInstructionsFragment.binding;
            Intrinsics.checkNotNull(webPageBinding2);
            TextView textView = webPageBinding2.error;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.error");
            textView.setVisibility(0);
        }
    }
}
