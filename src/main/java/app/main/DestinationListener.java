/*
 * Navigation listener for MainActivity: on each destination change it shows the header toggle only
 * on home, flags the listed screens as forced idle, and refreshes the state views.
 */
package app.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.garlelor.R;
import com.garlelor.screens.main.MainActivity;

import kotlin.collections.ArraysKt;

public final class DestinationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity owner;

    public DestinationListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        ImageView toggle = owner.binding.icon;
        // The toggle is only shown on the home destination
        toggle.setVisibility(destination.getId() == R.id.destination_home ? View.VISIBLE : View.INVISIBLE);
        // Destinations on which the state views are kept idle
        owner.forceIdle = ArraysKt.contains(new Integer[]{
                R.id.destination_about, R.id.destination_sections,
                R.id.destination_articles, R.id.destination_article,
                R.id.destination_success, R.id.destination_failure, R.id.destination_faulty_pairing,
                R.id.destination_pair_instructions
        }, destination.getId());
        // Must run after forceIdle is set so that the refresh reads the new flag.
        owner.updateStateViews();
    }
}
