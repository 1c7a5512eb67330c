/*
 * Groups a coordinator-layout screen into one object: the root, an icon, and seven nested panel
 * bindings, each built elsewhere and handed in whole. Every constructor argument is stored in the
 * field of the same name, so callers reach a panel's views through that panel's binding, such as
 * mainPanel.about.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorBinding {
    public final CoordinatorLayout root;
    public final TitleOnlyBinding applyingUpgradePanel;
    public final TextButtonBinding bluetoothPanel;
    public final ImageTextBinding connectingPanel;
    public final FourButtonBinding mainPanel;
    public final TextButtonRowBinding pendingPanel;
    public final TextButtonCardBinding permissionsPanel;
    public final TitleBinding repairNeededPanel;
    public final AppCompatImageView icon;

    /**
     * Each panel has its own binding type, so passing two panels in swapped order fails to compile
     * instead of landing in the wrong field.
     */
    public CoordinatorBinding(CoordinatorLayout root, TitleOnlyBinding applyingUpgradePanel,
                              TextButtonBinding bluetoothPanel, ImageTextBinding connectingPanel,
                              FourButtonBinding mainPanel, TextButtonRowBinding pendingPanel,
                              TextButtonCardBinding permissionsPanel, TitleBinding repairNeededPanel,
                              AppCompatImageView icon) {
        this.root = root;
        this.applyingUpgradePanel = applyingUpgradePanel;
        this.bluetoothPanel = bluetoothPanel;
        this.connectingPanel = connectingPanel;
        this.mainPanel = mainPanel;
        this.pendingPanel = pendingPanel;
        this.permissionsPanel = permissionsPanel;
        this.repairNeededPanel = repairNeededPanel;
        this.icon = icon;
    }
}
