package app.ui.support;

import android.view.View;

import com.garlelor.screens.support.model.Section;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Binds one section to a click callback so the row reports which section was tapped.
 */
public final class SectionClickListener implements View.OnClickListener {
    public final Function1<? super Section, Unit> listener;
    public final Section section;
    
    public SectionClickListener(@org.jetbrains.annotations.Nullable()
    Function1<? super Section, Unit> listener, @org.jetbrains.annotations.NotNull()
    Section section) {
        super();
        this.listener = listener;
        this.section = section;
    }
    
    @java.lang.Override()
    public final void onClick(View view) {
        // With no callback set, clicks are ignored silently.
        if (listener != null) {
            listener.invoke(section);
        }
    }
}
