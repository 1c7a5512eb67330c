/*
 * Kotlin callback for an Article result: a non-null article goes to the view model's articles
 * LiveData, while null posts a ValueHolder holding null and 1 to results instead.
 */
package app.connection;

import app.ValueHolder;

import com.garlelor.screens.support.model.Article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ArticleResultHandler extends Lambda<Unit> implements Function1<Article, Unit> {
    public final PairingViewModel viewModel;

    public ArticleResultHandler(PairingViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(Article result) {
        if (result != null) viewModel.articles.setValue(result);
        else viewModel.results.setValue(new ValueHolder<>(null, 1));
        return Unit.INSTANCE;
    }
}
