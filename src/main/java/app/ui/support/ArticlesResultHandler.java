package app.ui.support;

/**
 * Publishes a fetched article list, or signals an error when the fetch yields null.
 */
public final class ArticlesResultHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<java.util.List<? extends com.garlelor.screens.support.model.Article>, kotlin.Unit> {
    public final app.ui.support.ContentViewModel $viewModel;
    
    public ArticlesResultHandler(app.ui.support.ContentViewModel $viewModel) {
        super(1);
        this.$viewModel = $viewModel;
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public kotlin.Unit invoke(java.util.List<? extends com.garlelor.screens.support.model.Article> result) {
        if (result != null) {
            // An empty list is still a success and is published as is.
            $viewModel.articlesLiveData.setValue((java.util.List<com.garlelor.screens.support.model.Article>) result);
        } else {
            // The error carries no payload and the two-argument holder constructor is used.
            $viewModel.errorLiveData.setValue(new app.ValueHolder<>(null, 1));
        }
        return kotlin.Unit.INSTANCE;
    }
}
