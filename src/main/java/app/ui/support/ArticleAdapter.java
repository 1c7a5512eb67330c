package app.ui.support;

/**
 * Lists articles as buttons; callers fill the articles list and set the click callback.
 */
public final class ArticleAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<app.ui.support.ArticleAdapter.ArticleViewHolder> {
    public final java.util.List<com.garlelor.screens.support.model.Article> articles = new java.util.ArrayList<>();
    @org.jetbrains.annotations.Nullable()
    public kotlin.jvm.functions.Function1<? super com.garlelor.screens.support.model.Article, kotlin.Unit> onItemClick;
    
    public ArticleAdapter() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public app.ui.support.ArticleAdapter.ArticleViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which
        // requires a detached view.
        android.view.View view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.garlelor.R.layout.support_article_layout, parent, false);
        return new app.ui.support.ArticleAdapter.ArticleViewHolder(view);
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    app.ui.support.ArticleAdapter.ArticleViewHolder holder, int position) {
        com.garlelor.screens.support.model.Article article = articles.get(position);
        // The callback is captured at bind time, so rows already bound keep the old one until they
        // are rebound.
        kotlin.jvm.functions.Function1<? super com.garlelor.screens.support.model.Article, kotlin.Unit> listener = onItemClick;
        holder.title.setText(article.getName());
        holder.title.setOnClickListener(new app.ui.support.ArticleClickListener(listener, article));
    }
    
    @java.lang.Override()
    public int getItemCount() {
        // An empty list shows no rows; callers changing the list must notify the adapter
        // themselves.
        return articles.size();
    }
    
    public static final class ArticleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @org.jetbrains.annotations.NotNull()
        public final com.google.android.material.button.MaterialButton title;
        
        public ArticleViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.View itemView) {
            super(itemView);
            android.view.View view = itemView.findViewById(com.garlelor.R.id.title);
            // The layout must have a MaterialButton with id title, or this cast fails when the row
            // is created.
            title = (com.google.android.material.button.MaterialButton) view;
        }
    }
}
