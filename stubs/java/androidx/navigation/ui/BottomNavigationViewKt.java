// Stand-in for the navigation UI library (androidx.navigation.ui), which no registry serves:
// choosing a bottom-navigation item goes to the destination with the item's id, and the checked
// item follows the current destination.
package androidx.navigation.ui;

import android.view.MenuItem;

import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavigationViewKt {
    private BottomNavigationViewKt() {
    }

    public static void setupWithNavController(final BottomNavigationView view,
            final NavController controller) {
        view.setOnItemSelectedListener(item -> {
            try {
                controller.navigate(item.getItemId());
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        });
        controller.addOnDestinationChangedListener((navController, destinationId) -> {
            MenuItem item = view.getMenu().findItem(destinationId);
            if (item != null) {
                item.setChecked(true);
            }
        });
    }
}
