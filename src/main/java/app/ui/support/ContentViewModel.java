package app.ui.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.ValueHolder;
import app.auth.ArticleApi;

import com.garlelor.GarlelorApplication;
import com.garlelor.screens.support.model.Article;
import com.garlelor.screens.support.model.Section;

import java.util.List;

import kotlin.Unit;

/**
 * Holds the support content state: section and article lists, the chosen section and article, and
 * one-shot errors.
 */
public final class ContentViewModel extends AndroidViewModel {
    public final Application app;
    public final ArticleApi api;
    @org.jetbrains.annotations.NotNull()
    public final MutableLiveData<List<Section>> sectionsLiveData;
    @org.jetbrains.annotations.NotNull()
    public final MutableLiveData<List<Article>> articlesLiveData;
    @org.jetbrains.annotations.NotNull()
    public final MutableLiveData<Section> sectionLiveData;
    @org.jetbrains.annotations.NotNull()
    public final MutableLiveData<Article> articleLiveData;
    @org.jetbrains.annotations.NotNull()
    public final MutableLiveData<ValueHolder<Unit>> errorLiveData;
    
    public ContentViewModel(@org.jetbrains.annotations.NotNull()
    Application app) {
        super(app);
        this.app = app;
        // The application must be an GarlelorApplication, or this cast fails and the view model
        // cannot be created.
        api = ((GarlelorApplication) app).articleApi.getValue();
        // All streams start with no value, so observers get nothing until a fetch or a selection
        // sets one.
        sectionsLiveData = new MutableLiveData<>();
        articlesLiveData = new MutableLiveData<>();
        sectionLiveData = new MutableLiveData<>();
        articleLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
    }
}
