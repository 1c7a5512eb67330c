/*
 * Click listener bound to one section row. On click it passes that section to the callback
 * captured when the row was bound, and it does nothing when that callback was null. SectionAdapter
 * creates one on every bind.
 */
package app.ui.support;

import android.view.View;

import com.garlelor.screens.support.model.Section;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SectionClickListener implements View.OnClickListener {
    public final Function1<? super Section, Unit> listener;
    public final Section section;
    
    public SectionClickListener(@Nullable
    Function1<? super Section, Unit> listener, @NotNull
    Section section) {
        super();
        this.listener = listener;
        this.section = section;
    }
    
    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.invoke(section);
        }
    }
}
