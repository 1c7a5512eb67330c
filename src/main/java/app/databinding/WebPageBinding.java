/*
 * Keeps a WebView with an icon and an error text under a constraint-layout root, storing each
 * under its parameter name; the end guideline and last text view are dropped.
 */
package app.databinding;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class WebPageBinding {
    public final ConstraintLayout root;
    public final WebView webView;
    public final AppCompatImageView icon;
    public final TextView error;

    public WebPageBinding(ConstraintLayout root, WebView webView, AppCompatImageView icon,
                          TextView error, Guideline endGuide, TextView hidden) {
        this.root = root;
        this.webView = webView;
        this.icon = icon;
        this.error = error;
    }
}
