/*
 * RecyclerView adapter that shows each Article in articles as a MaterialButton, inflated from
 * support_article_layout and titled with the article's name. Clicks go through an
 * ArticleClickListener, and a null onItemClick makes clicks do nothing. The list is public and
 * mutable, so callers must notify the adapter after changing it for rows to refresh.
 */
package app.ui.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.R;
import com.garlelor.screens.support.model.Article;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
    public final List<Article> articles = new ArrayList<>();
    @Nullable
    public Function1<? super Article, Unit> onItemClick;
    
    public ArticleAdapter() {
        super();
    }
    
    @NotNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NotNull
    ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_article_layout, parent, false);
        return new ArticleViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NotNull
    ArticleViewHolder holder, int position) {
        Article article = articles.get(position);
        // Reading onItemClick here fixes the callback for this bind, so a later change reaches a
        // row only once it is rebound.
        Function1<? super Article, Unit> listener = onItemClick;
        holder.title.setText(article.getName());
        holder.title.setOnClickListener(new ArticleClickListener(listener, article));
    }
    
    @Override
    public int getItemCount() {
        return articles.size();
    }
    
    public static final class ArticleViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final MaterialButton title;
        
        public ArticleViewHolder(@NotNull
        View itemView) {
            super(itemView);
            // The title view in the item layout is expected to be a MaterialButton, and it carries
            // both the name text and the click listener.
            title = itemView.findViewById(R.id.title);
        }
    }
}
