package app.connection;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.ValueHolder;
import app.auth.ArticleApi;

import com.garlelor.GarlelorApplication;
import com.garlelor.screens.support.model.Article;

import g.o.q_2;

import kotlin.Unit;

/**
 * Holds the article repository and the id of one fixed article.
 */
public final class PairingViewModel extends AndroidViewModel {

    public final Application app;

    public final ArticleApi repository;

    public final long articleId;

    public final q_2<Article> articles;
    public final q_2<ValueHolder<Unit>> results;

    public PairingViewModel(Application app) {
        super(app);
        this.app = app;
        // Throws ClassCastException unless the application is an GarlelorApplication whose update
        // store holds an ArticleApi.
        repository = (ArticleApi) ((GarlelorApplication) app).articleApi.getValue();
        articleId = 4402409799954L;
        articles = new q_2<>();
        results = new q_2<>();
    }
}
