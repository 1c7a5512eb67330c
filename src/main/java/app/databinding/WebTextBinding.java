/*
 * Keeps a WebView, an error text and a title under a constraint-layout root; the guideline is
 * dropped, and error comes before title in the arguments though both are TextView.
 */
package app.databinding;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class WebTextBinding {
    public final ConstraintLayout root;
    public final WebView webView;
    public final TextView title;
    public final TextView error;

    public WebTextBinding(ConstraintLayout root, WebView webView, TextView error,
                          Guideline endGuide, TextView title) {
        this.root = root;
        this.webView = webView;
        this.title = title;
        this.error = error;
    }
}
