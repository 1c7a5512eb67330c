/*
 * Declares the Retrofit interface for reading one article, the articles of a section and the
 * sections of one fixed category, and builds one shared implementation of it lazily. Callers go
 * through ArticleServiceFactory.getService. It returns the instance held in the static service
 * field. On first use it first builds a Retrofit client with a Gson converter and a default OkHttp
 * client, stores it there and returns it.
 */
package app.auth;

import com.garlelor.screens.support.model.ArticlePage;
import com.garlelor.screens.support.model.Page;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public final class ArticleApi {
    public static final ArticleServiceFactory Companion = new ArticleServiceFactory(null);
    /**
     * Filled by getService on the first call and reused after that.
     */
    public static ArticleService service;

    public interface ArticleService {
        @GET("articles/{id}.json")
        Call<ArticlePage> getArticle(@Path("id") long id);

        @GET("sections/{id}/articles.json")
        Call<Page> getArticles(@Path("id") long id);

        /**
         * Unlike the other two calls this one takes no id, because the category is fixed in the
         * path.
         */
        @GET("categories/360002830220/sections.json")
        Call<Page> fetchSections();
    }

    public static final class ArticleServiceFactory {
        public ArticleServiceFactory(DefaultConstructorMarker marker) {
        }

        // Builds the service on first use and caches it in the static field.
        public static final ArticleService getService(ArticleServiceFactory factory) {
            ArticleService articleService = service;
            if (articleService != null) {
                return articleService;
            }
            // Retrofit rejects a base URL without a trailing slash, so a value given through the
            // system property must end with one for the relative paths above to resolve.
            Retrofit.Builder builder = new Retrofit.Builder();
            // The system property garlelor.helpcenter.url points runs and tests at another server.
            builder.baseUrl(System.getProperty("garlelor.helpcenter.url", "https://helpdesk.example/api/v2/help_center/en-us/"));
            Gson gson = new Gson();
            builder.addConverterFactory(GsonConverterFactory.create(gson));
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            builder.client(clientBuilder.build());
            // create returns a proxy that turns each annotated interface method into a Call; it is
            // stored before being returned, so later calls skip the whole build.
            Object created = builder.build().create(ArticleService.class);
            service = (ArticleService) created;
            Intrinsics.checkNotNullExpressionValue(created, "Retrofit.Builder()\n     \u2026  .also { INSTANCE = it }");
            return (ArticleService) created;
        }
    }
}
