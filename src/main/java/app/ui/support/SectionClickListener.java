package app.ui.support;

/**
 * Binds one section to a click callback so the row reports which section was tapped.
 */
public final class SectionClickListener implements android.view.View.OnClickListener {
    public final kotlin.jvm.functions.Function1<? super com.garlelor.screens.support.model.Section, kotlin.Unit> listener;
    public final com.garlelor.screens.support.model.Section section;
    
    public SectionClickListener(@org.jetbrains.annotations.Nullable()
    kotlin.jvm.functions.Function1<? super com.garlelor.screens.support.model.Section, kotlin.Unit> listener, @org.jetbrains.annotations.NotNull()
    com.garlelor.screens.support.model.Section section) {
        super();
        this.listener = listener;
        this.section = section;
    }
    
    @java.lang.Override()
    public final void onClick(android.view.View view) {
        // With no callback set, clicks are ignored silently.
        if (listener != null) {
            listener.invoke(section);
        }
    }
}
