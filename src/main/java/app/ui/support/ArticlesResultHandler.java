/*
 * Callback for an article fetch result. A non-null list replaces articlesLiveData, and an empty
 * list still counts as success. A null result sets errorLiveData to a ValueHolder with a null
 * value. Both branches use setValue, so the handler must be invoked on the main thread.
 */
package app.ui.support;

import app.ValueHolder;

import com.garlelor.screens.support.model.Article;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ArticlesResultHandler extends Lambda<Unit> implements Function1<List<? extends Article>, Unit> {
    public final ContentViewModel viewModel;
    
    public ArticlesResultHandler(ContentViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
    
    @NotNull
    @Override
    public Unit invoke(List<? extends Article> result) {
        if (result != null) {
            viewModel.articlesLiveData.setValue((List<Article>) result);
        } else {
            viewModel.errorLiveData.setValue(new ValueHolder<>(null, 1));
        }
        return Unit.INSTANCE;
    }
}
