// Stand-in for the exit-screen library: a plain "Do you want to exit?" dialog, without ads.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;

public class MyExitView {
    private static Activity activity;

    public static void init(Activity activity) {
        MyExitView.activity = activity;
    }

    public static void OpenExitScreen(boolean isAdPurchased, boolean isGooglePlayUser, String adUnitId) {
        Activity target = activity;
        new AlertDialog.Builder(target)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> target.finish())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
