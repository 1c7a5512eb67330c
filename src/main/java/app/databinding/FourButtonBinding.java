/*
 * Gives callers the four buttons of a main panel, about, chat, faq and store, along with its root,
 * while the dividers and guidelines passed to the constructor are not stored.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

public final class FourButtonBinding {
    public final ConstraintLayout root;
    public final MaterialButton about;
    public final MaterialButton chat;
    public final MaterialButton faq;
    public final MaterialButton store;

    /**
     * The five dividers and two guidelines are dropped; the faq button comes after the dividers
     * in argument order.
     */
    public FourButtonBinding(ConstraintLayout root, MaterialButton about,
                             MaterialButton chat, View divider1, View divider2, View divider3,
                             View divider4, View divider5, MaterialButton faq,
                             Guideline guideBottom, Guideline guideTop,
                             MaterialButton store) {
        // The four button parameters share the MaterialButton type, so their order alone maps each
        // view to its field; a swap compiles and puts a button in the wrong field.
        this.root = root;
        this.about = about;
        this.chat = chat;
        this.faq = faq;
        this.store = store;
    }
}
