package app.auth;

import com.garlelor.screens.support.model.ArticlePage;

import p.a0;

/**
 * Passes the fetched article, or null, to the listener.
 */
public final class ArticleCallback implements p.f_2<ArticlePage> {
    public final l.q.a.l_2 listener;

    @Override
    public void a(p.d_2<ArticlePage> call, Throwable cause) {
        l.q.b.g_2.e(call, "call");
        l.q.b.g_2.e(cause, "cause");
        Object[] array = new Object[0];
        q.a.a.d_5.e(cause, "Couldn't get section articles", array);
        this.listener.i(null);
    }

    @Override
    public void b(p.d_2<ArticlePage> call, a0<ArticlePage> response) {
        l.q.b.g_2.e(call, "call");
        l.q.b.g_2.e(response, "response");
        // Both a non-success status and an empty body give the listener null.
        if (response.a()) {
            l.q.a.l_2 callback = this.listener;
            ArticlePage body = response.b;
            callback.i(body != null ? body.getArticle() : null);
            return;
        }
        this.listener.i(null);
    }

    public ArticleCallback(l.q.a.l_2 listener) {
        this.listener = listener;
    }
}
