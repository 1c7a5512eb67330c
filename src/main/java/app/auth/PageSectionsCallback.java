package app.auth;

import com.garlelor.screens.support.model.Page;

import p.a0;

/**
 * Passes the sections of a fetched page, or null, to the listener.
 */
public final class PageSectionsCallback implements p.f_2<Page> {
    public final l.q.a.l_2 listener;

    @Override
    public void a(p.d_2<Page> call, Throwable cause) {
        l.q.b.g_2.e(call, "call");
        l.q.b.g_2.e(cause, "cause");
        Object[] array = new Object[0];
        q.a.a.d_5.e(cause, "Couldn't get support page sections", array);
        this.listener.i(null);
    }

    @Override
    public void b(p.d_2<Page> call, a0<Page> response) {
        l.q.b.g_2.e(call, "call");
        l.q.b.g_2.e(response, "response");
        // Both a non-success status and an empty body give the listener null.
        if (response.a()) {
            l.q.a.l_2 callback = this.listener;
            Page body = response.b;
            callback.i(body != null ? body.getSections() : null);
            return;
        }
        this.listener.i(null);
    }

    public PageSectionsCallback(l.q.a.l_2 listener) {
        this.listener = listener;
    }
}
