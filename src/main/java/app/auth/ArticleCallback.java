/*
 * Adapts a Retrofit callback for a single-article request to a one-argument listener. On success
 * the listener gets the article from the body; on a failed request, an error status or an empty
 * body it gets null.
 */
package app.auth;

import com.garlelor.screens.support.model.ArticlePage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class ArticleCallback implements Callback<ArticlePage> {
    public final Function1 listener;

    @Override
    public void onFailure(Call<ArticlePage> call, Throwable cause) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(cause, "cause");
        Timber.e(cause, "Couldn't get section articles");
        this.listener.invoke(null);
    }

    @Override
    public void onResponse(Call<ArticlePage> call, Response<ArticlePage> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // isSuccessful covers status codes 200 to 299, so a 404, for example, falls through to the
        // null below.
        if (response.isSuccessful()) {
            ArticlePage body = response.body();
            this.listener.invoke(body != null ? body.getArticle() : null);
            return;
        }
        this.listener.invoke(null);
    }

    public ArticleCallback(Function1 listener) {
        this.listener = listener;
    }
}
