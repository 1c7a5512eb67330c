/*
 * View model holding an ArticleApi taken from the application, a fixed article id, and the
 * LiveData outputs articles and results, which callbacks such as ArticleResultHandler fill.
 */
package app.connection;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.ValueHolder;
import app.auth.ArticleApi;

import com.garlelor.GarlelorApplication;
import com.garlelor.screens.support.model.Article;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

public final class PairingViewModel extends AndroidViewModel {

    public final Application app;

    public final ArticleApi articleApi;

    public final long articleId;

    public final MutableLiveData<Article> articles;
    /**
     * ArticleResultHandler posts a ValueHolder with a null value here when no article arrives.
     */
    public final MutableLiveData<ValueHolder<Throwable>> results;

    public PairingViewModel(Application app) {
        super(app);
        this.app = app;
        // Throws ClassCastException unless the application is an GarlelorApplication whose update
        // store holds an ArticleApi.
        articleApi = ((GarlelorApplication) app).articleApi.getValue();
        // Hard-coded, so every instance uses the same id.
        articleId = 4402409799954L;
        articles = new MutableLiveData<>();
        results = new MutableLiveData<>();
    }
}
