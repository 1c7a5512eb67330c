/*
 * Callback for a section fetch result. A non-null list replaces sectionsLiveData, and an empty
 * list still counts as success. A null result sets errorLiveData to a ValueHolder with a null
 * value. Both branches use setValue, so the handler must be invoked on the main thread.
 */
package app.ui.support;

import app.ValueHolder;

import com.garlelor.screens.support.model.Section;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SectionsResultHandler extends Lambda<Unit> implements Function1<List<? extends Section>, Unit> {
    public final ContentViewModel viewModel;
    
    public SectionsResultHandler(ContentViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
    
    @NotNull
    @Override
    public Unit invoke(List<? extends Section> result) {
        if (result != null) {
            viewModel.sectionsLiveData.setValue((List<Section>) result);
        } else {
            viewModel.errorLiveData.setValue(new ValueHolder<>(null, 1));
        }
        return Unit.INSTANCE;
    }
}
