/*
 * Passes the article list of a section page to a listener once a Retrofit call completes. It
 * passes null instead when the request fails, the status is outside 200 to 299 or the body is
 * empty. Transport failures are logged before the listener is told.
 */
package app.auth;

import com.garlelor.screens.support.model.Page;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class PageArticlesCallback implements Callback<Page> {
    public final Function1 listener;

    @Override
    public void onFailure(Call<Page> call, Throwable cause) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(cause, "cause");
        Timber.e(cause, "Couldn't get section articles");
        this.listener.invoke(null);
    }

    @Override
    public void onResponse(Call<Page> call, Response<Page> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful()) {
            Page body = response.body();
            // A successful response with no body still reaches the listener, as null.
            this.listener.invoke(body != null ? body.getArticles() : null);
            return;
        }
        this.listener.invoke(null);
    }

    public PageArticlesCallback(Function1 listener) {
        this.listener = listener;
    }
}
