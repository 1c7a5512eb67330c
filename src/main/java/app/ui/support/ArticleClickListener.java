package app.ui.support;

import android.view.View;

import com.garlelor.screens.support.model.Article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Binds one article to a click callback so the row reports which article was tapped.
 */
public final class ArticleClickListener implements View.OnClickListener {
    public final Function1<? super Article, Unit> listener;
    public final Article article;
    
    public ArticleClickListener(@org.jetbrains.annotations.Nullable()
    Function1<? super Article, Unit> listener, @org.jetbrains.annotations.NotNull()
    Article article) {
        super();
        this.listener = listener;
        this.article = article;
    }
    
    @java.lang.Override()
    public final void onClick(View view) {
        // With no callback set, clicks are ignored silently.
        if (listener != null) {
            listener.invoke(article);
        }
    }
}
