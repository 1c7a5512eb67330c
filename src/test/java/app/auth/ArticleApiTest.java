/*
 * Runs ArticleApi's service against a local help center stub that serves files from a resource
 * directory. It checks that each callback class turns responses into sections, articles or a
 * single article, and turns failures into null. Before each test a fresh server is started, its
 * base URL is set as a system property, and ArticleApi.service is cleared before getService is
 * called. The result helper enqueues a call and blocks until the callback hands over its value.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlelor.screens.support.model.Article;
import com.garlelor.screens.support.model.Section;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;

import stubs.helpcenter.HelpCenterServer;

public class ArticleApiTest {
    private HelpCenterServer server;
    private ArticleApi.ArticleService api;

    @Before
    public void startServer() throws Exception {
        server = HelpCenterServer.start(Paths.get("stubs/main/resources/helpcenter"));
        System.setProperty("garlelor.helpcenter.url", server.baseUrl());
        ArticleApi.service = null;
        api = ArticleApi.Companion.getService(ArticleApi.Companion);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sectionsArticlesAndTheArticleReachTheirListeners() throws Exception {
        List<Section> sections = (List<Section>) result(api.fetchSections(), PageSectionsCallback::new);
        assertEquals("Pairing", sections.get(0).getName());
        List<Article> articles = (List<Article>) result(api.getArticles(sections.get(0).getId()), PageArticlesCallback::new);
        assertEquals(4402409799954L, articles.get(0).getId());
        Article article = (Article) result(api.getArticle(4402409799954L), ArticleCallback::new);
        assertTrue(article.getBody().contains("pair them again"));
        // An id the stub does not serve gives null, not an exception.
        assertNull(result(api.getArticle(4402409800001L), ArticleCallback::new));
    }

    @Test
    public void withTheServerDownEachListenerGetsNull() throws Exception {
        // The server is stopped before any call, so every request fails.
        server.stop();
        assertNull(result(api.fetchSections(), PageSectionsCallback::new));
        assertNull(result(api.getArticles(360001L), PageArticlesCallback::new));
        assertNull(result(api.getArticle(4402409799954L), ArticleCallback::new));
    }

    private static <T> Object result(Call<T> call, Function<Function1, Callback<T>> callback) throws Exception {
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);
        // The value is wrapped in a one-element array because ArrayBlockingQueue rejects null, and
        // null is a result the tests expect. add returns true, so the lambda returns Unit.
        call.enqueue(callback.apply(value -> results.add(new Object[] {value}) ? Unit.INSTANCE : null));
        // poll returns null after ten seconds without a callback, so indexing it throws and the
        // test fails instead of hanging.
        return results.poll(10, TimeUnit.SECONDS)[0];
    }
}
