package app.databinding;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class WebTextBinding {
    public final ConstraintLayout root;
    public final WebView webView;
    public final TextView title;
    public final TextView caption;

    public WebTextBinding(ConstraintLayout root, WebView webView, TextView title,
                          Guideline endGuide, TextView hidden) {
        this.root = root;
        this.webView = webView;
        this.title = title;
        // The caption field holds the view passed as hidden.
        this.caption = hidden;
    }
}
