package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

public final class FourButtonBinding {
    public final ConstraintLayout root;
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;
    public final MaterialButton fourthButton;

    /**
     * The five card views and two guidelines are dropped; the third button comes after the cards
     * in argument order.
     */
    public FourButtonBinding(ConstraintLayout root, MaterialButton firstButton,
                             MaterialButton secondButton, View card1, View card2, View card3,
                             View card4, View card5, MaterialButton thirdButton,
                             Guideline topGuide, Guideline bottomGuide,
                             MaterialButton fourthButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }
}
