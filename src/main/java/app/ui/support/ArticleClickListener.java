/*
 * Click listener bound to one article row. On click it passes that article to the callback
 * captured when the row was bound, and it does nothing when that callback was null. ArticleAdapter
 * creates one on every bind.
 */
package app.ui.support;

import android.view.View;

import com.garlelor.screens.support.model.Article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArticleClickListener implements View.OnClickListener {
    public final Function1<? super Article, Unit> listener;
    public final Article article;
    
    public ArticleClickListener(@Nullable
    Function1<? super Article, Unit> listener, @NotNull
    Article article) {
        super();
        this.listener = listener;
        this.article = article;
    }
    
    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.invoke(article);
        }
    }
}
