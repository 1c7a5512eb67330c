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

/**
 * Lists articles as buttons; callers fill the articles list and set the click callback.
 */
public final class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
    public final List<Article> articles = new ArrayList<>();
    @org.jetbrains.annotations.Nullable()
    public Function1<? super Article, Unit> onItemClick;
    
    public ArticleAdapter() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public ArticleViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which
        // requires a detached view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_article_layout, parent, false);
        return new ArticleViewHolder(view);
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    ArticleViewHolder holder, int position) {
        Article article = articles.get(position);
        // The callback is captured at bind time, so rows already bound keep the old one until they
        // are rebound.
        Function1<? super Article, Unit> listener = onItemClick;
        holder.title.setText(article.getName());
        holder.title.setOnClickListener(new ArticleClickListener(listener, article));
    }
    
    @java.lang.Override()
    public int getItemCount() {
        // An empty list shows no rows; callers changing the list must notify the adapter
        // themselves.
        return articles.size();
    }
    
    public static final class ArticleViewHolder extends RecyclerView.ViewHolder {
        @org.jetbrains.annotations.NotNull()
        public final MaterialButton title;
        
        public ArticleViewHolder(@org.jetbrains.annotations.NotNull()
        View itemView) {
            super(itemView);
            // The layout must have a MaterialButton with id title, or this cast fails when the row
            // is created.
            title = itemView.findViewById(R.id.title);
        }
    }
}
