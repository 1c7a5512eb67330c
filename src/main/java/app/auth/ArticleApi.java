package app.auth;

import com.garlelor.screens.support.model.ArticlePage;
import com.garlelor.screens.support.model.Page;

import d.c.c.a0;

import java.util.Collections;

import m.e0;

import p.b0;
import p.h0.s;

public final class ArticleApi {
    public static final ArticleServiceFactory factory = new ArticleServiceFactory(null);
    /**
     * Filled by createService on the first call and reused after that.
     */
    public static ArticleService service;

    public interface ArticleService {
        @p.h0.f_2("articles/{id}.json")
        p.d_2<ArticlePage> getArticle(@s("id") long id);

        @p.h0.f_2("sections/{id}/articles.json")
        p.d_2<Page> getSectionArticles(@s("id") long id);

        /**
         * The category id is fixed in the path, so this always lists one category's sections.
         */
        @p.h0.f_2("categories/360002830220/sections.json")
        p.d_2<Page> getSections();
    }

    public static final class ArticleServiceFactory {
        public ArticleServiceFactory(l.q.b.e_2 marker) {
        }

        // Builds the service on first use and caches it in the static field.
        public static final ArticleService createService(ArticleServiceFactory articleServiceFactory) {
            // Once the service is built, later calls return this same instance.
            ArticleService articleService = service;
            if (articleService != null) {
                return articleService;
            }
            b0.b builder = new b0.b();
            builder.a("https://helpdesk.example/api/v2/help_center/en-us/");
            d.c.c.k_2 gson = new d.c.c.k_2(d.c.c.f0.o_2.i, d.c.c.d_2.IDENTITY, Collections.emptyMap(), false, false, false, true, false, false, false, a0.DEFAULT, null, 2, 2, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
            // Registers the Gson converter so JSON bodies map onto ArticlePage and Page.
            builder.d.add(new p.g0.a.a(gson));
            e0.a clientBuilder = new e0.a();
            builder.c(new e0(clientBuilder));
            Object created = builder.b().b(ArticleService.class);
            // Stored before returning so later calls skip the build.
            service = (ArticleService) created;
            l.q.b.g_2.d(created, "Retrofit.Builder()\n     \u2026  .also { INSTANCE = it }");
            return (ArticleService) created;
        }
    }
}
