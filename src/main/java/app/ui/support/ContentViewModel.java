/*
 * Holds the support screen's state as LiveData: a list of sections, a list of articles, a single
 * Section, a single Article and an error signal. The article API is taken from the application
 * once, at construction. SectionsResultHandler and ArticlesResultHandler write the fetched lists
 * and failures into these fields.
 */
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

import org.jetbrains.annotations.NotNull;

public final class ContentViewModel extends AndroidViewModel {
    public final Application app;
    /**
     * Fetched from the application through getValue in the constructor and kept for the whole life
     * of the view model.
     */
    public final ArticleApi api;
    @NotNull
    public final MutableLiveData<List<Section>> sectionsLiveData;
    @NotNull
    public final MutableLiveData<List<Article>> articlesLiveData;
    @NotNull
    public final MutableLiveData<Section> sectionLiveData;
    @NotNull
    public final MutableLiveData<Article> articleLiveData;
    @NotNull
    public final MutableLiveData<ValueHolder<Unit>> errorLiveData;
    
    public ContentViewModel(@NotNull
    Application app) {
        super(app);
        this.app = app;
        // The application must be an GarlelorApplication, or this cast fails and the view model
        // cannot be created.
        api = ((GarlelorApplication) app).articleApi.getValue();
        sectionsLiveData = new MutableLiveData<>();
        articlesLiveData = new MutableLiveData<>();
        sectionLiveData = new MutableLiveData<>();
        articleLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
    }
}
