/*
 * Adds spacingTop above the first adapter item and spacingBottom below the last one. Every other
 * item keeps the default offsets, and the spacing is added to what outRect already holds.
 */
package app.ui.support;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacingTop;
    public final int spacingBottom;
    
    public SpacingItemDecoration(int spacingTop, int spacingBottom) {
        super();
        this.spacingTop = spacingTop;
        this.spacingBottom = spacingBottom;
    }
    
    @Override
    public void getItemOffsets(@NotNull
    Rect outRect, @NotNull
    View view, @NotNull
    RecyclerView parent, @NotNull
    RecyclerView.State state) {
        // getChildAdapterPosition gives -1 for a view with no adapter position, such as one being
        // removed, so such a view matches neither end unless last is also -1.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Example: with 3 items last is 2, so item 0 gets the top spacing, item 2 the bottom
        // spacing and item 1 the default. With no adapter, last is -1.
        int last = (adapter != null ? adapter.getItemCount() : 0) - 1;
        // Extra space above the first item and below the last one
        if (position == 0) {
            outRect.top += spacingTop;
            // A single item is the last one too.
            if (position == last) {
                outRect.bottom += spacingBottom;
            }
        } else if (position == last) {
            outRect.bottom += spacingBottom;
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
