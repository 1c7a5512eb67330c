/*
 * RecyclerView adapter that shows each Section in sections as a MaterialButton, inflated from
 * support_section_layout and titled with the section's name. Clicks go through a
 * SectionClickListener, and a null onItemClick makes clicks do nothing. The list is public and
 * mutable, so callers must notify the adapter after changing it for rows to refresh.
 */
package app.ui.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.R;
import com.garlelor.screens.support.model.Section;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
    public final List<Section> sections = new ArrayList<>();
    @Nullable
    public Function1<? super Section, Unit> onItemClick;
    
    public SectionAdapter() {
        super();
    }
    
    @NotNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NotNull
    ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_section_layout, parent, false);
        return new SectionViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NotNull
    SectionViewHolder holder, int position) {
        Section section = sections.get(position);
        // Reading onItemClick here fixes the callback for this bind, so a later change reaches a
        // row only once it is rebound.
        Function1<? super Section, Unit> listener = onItemClick;
        holder.title.setText(section.getName());
        holder.title.setOnClickListener(new SectionClickListener(listener, section));
    }
    
    @Override
    public int getItemCount() {
        return sections.size();
    }
    
    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final MaterialButton title;
        
        public SectionViewHolder(@NotNull
        View itemView) {
            super(itemView);
            // The title view in the item layout is expected to be a MaterialButton, and it carries
            // both the name text and the click listener.
            title = itemView.findViewById(R.id.title);
        }
    }
}
