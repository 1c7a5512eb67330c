package app.ui.support;

/**
 * Holds the support content state: section and article lists, the chosen section and article, and
 * one-shot errors.
 */
public final class ContentViewModel extends androidx.lifecycle.AndroidViewModel {
    public final android.app.Application app;
    public final app.auth.ArticleApi api;
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<java.util.List<com.garlelor.screens.support.model.Section>> sectionsLiveData;
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<java.util.List<com.garlelor.screens.support.model.Article>> articlesLiveData;
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<com.garlelor.screens.support.model.Section> sectionLiveData;
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<com.garlelor.screens.support.model.Article> articleLiveData;
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<app.ValueHolder<kotlin.Unit>> errorLiveData;
    
    public ContentViewModel(@org.jetbrains.annotations.NotNull()
    android.app.Application app) {
        super(app);
        this.app = app;
        // The application must be an GarlelorApplication, or this cast fails and the view model
        // cannot be created.
        api = (app.auth.ArticleApi) ((com.garlelor.GarlelorApplication) app).articleApi.getValue();
        // All streams start with no value, so observers get nothing until a fetch or a selection
        // sets one.
        sectionsLiveData = new androidx.lifecycle.MutableLiveData<>();
        articlesLiveData = new androidx.lifecycle.MutableLiveData<>();
        sectionLiveData = new androidx.lifecycle.MutableLiveData<>();
        articleLiveData = new androidx.lifecycle.MutableLiveData<>();
        errorLiveData = new androidx.lifecycle.MutableLiveData<>();
    }
}
