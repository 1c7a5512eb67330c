/*
 * Exposes two switches, promotions and updates, an update button and several value texts of a
 * scrolling settings layout under its root, so callers can fill in values and read the switches.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SwitchSettingsBinding {
    public final ConstraintLayout root;
    public final TextView faultyPairing;
    public final TextView name;
    public final TextView primary;
    public final SwitchMaterial promotions;
    public final TextView secondary;
    public final MaterialButton update;
    public final TextView updated;
    public final SwitchMaterial updates;

    /**
     * Parameters run in alphabetical order by name, which fixes each argument's position. The nine
     * same-named ones are stored; the dividers, guideline, scroll view and eight other text views
     * are dropped. Thirteen are TextView, so a stored text and its neighbour, such as name and
     * nameLabel, can be swapped without a compile error.
     */
    public SwitchSettingsBinding(ConstraintLayout root, ImageView divider1, ImageView divider2,
                                 ImageView divider3, ImageView divider4, TextView faultyPairing, TextView firmwareSection,
                                 Guideline guideTop, TextView modelLabel, TextView modelValue,
                                 TextView name, TextView nameLabel, TextView notificationsSection,
                                 TextView primary, TextView primaryLabel, SwitchMaterial promotions,
                                 NestedScrollView scroll, TextView secondary, TextView secondaryLabel,
                                 TextView title, MaterialButton update, TextView updated,
                                 SwitchMaterial updates) {
        this.root = root;
        this.faultyPairing = faultyPairing;
        this.name = name;
        this.primary = primary;
        this.promotions = promotions;
        this.secondary = secondary;
        this.update = update;
        this.updated = updated;
        this.updates = updates;
    }
}
