package app.ui.support;

/**
 * Binds one article to a click callback so the row reports which article was tapped.
 */
public final class ArticleClickListener implements android.view.View.OnClickListener {
    public final kotlin.jvm.functions.Function1<? super com.garlelor.screens.support.model.Article, kotlin.Unit> listener;
    public final com.garlelor.screens.support.model.Article article;
    
    public ArticleClickListener(@org.jetbrains.annotations.Nullable()
    kotlin.jvm.functions.Function1<? super com.garlelor.screens.support.model.Article, kotlin.Unit> listener, @org.jetbrains.annotations.NotNull()
    com.garlelor.screens.support.model.Article article) {
        super();
        this.listener = listener;
        this.article = article;
    }
    
    @java.lang.Override()
    public final void onClick(android.view.View view) {
        // With no callback set, clicks are ignored silently.
        if (listener != null) {
            listener.invoke(article);
        }
    }
}
