package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Groups six panel bindings, a main four-button panel and an icon under a coordinator root.
 */
public final class CoordinatorBinding {
    public final CoordinatorLayout root;
    public final TitleOnlyBinding firstPanel;
    public final TextButtonBinding secondPanel;
    public final ImageTextBinding thirdPanel;
    public final FourButtonBinding mainPanel;
    public final TextButtonRowBinding fourthPanel;
    public final TextButtonCardBinding fifthPanel;
    public final TitleBinding sixthPanel;
    public final AppCompatImageView icon;

    /**
     * Nested panel bindings are passed in already built and stored as given; the main panel is a
     * four-button binding.
     */
    public CoordinatorBinding(CoordinatorLayout root, TitleOnlyBinding firstPanel,
                              TextButtonBinding secondPanel, ImageTextBinding thirdPanel,
                              FourButtonBinding mainPanel, TextButtonRowBinding fourthPanel,
                              TextButtonCardBinding fifthPanel, TitleBinding sixthPanel,
                              AppCompatImageView icon) {
        this.root = root;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.mainPanel = mainPanel;
        this.fourthPanel = fourthPanel;
        this.fifthPanel = fifthPanel;
        this.sixthPanel = sixthPanel;
        this.icon = icon;
    }
}
