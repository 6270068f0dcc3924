/*
 * Shared screen helpers: a short toast, a connectivity check and an exit confirmation dialog.
 * AdNetworkClass.IsAdAllowed calls isOnline before every ad request. ExitDialog reuses the
 * dialog_rate layout and replaces its header, message and button texts with exit wording.
 */
package com.talverel.mycontacts.manager.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class EUGeneralClass {

    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all. A network that exists but is
        // still connecting also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks before leaving; yes closes every screen of the app from exit_activity down.
     */
    public static void ExitDialog(Activity activity, final Activity exit_activity) {
        // The dialog is built on activity, while exit_activity is only the one finishAffinity is
        // called on, so the two may be different screens.
        final Dialog exit_dialog = new Dialog(activity, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_rate);
        Button btn_yes = exit_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = exit_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = exit_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = exit_dialog.findViewById(R.id.dialog_conform_txt_message);

        // The texts are set here because dialog_rate is a shared layout; whatever it holds is
        // overwritten.
        txt_header.setText("Exit");
        txt_message.setText("Are you sure you want to exit?");
        btn_yes.setText("Exit");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before finishing so its window is not left attached to
                // an activity that is closing.
                exit_dialog.dismiss();
                exit_activity.finishAffinity();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit_dialog.dismiss();
            }
        });
        exit_dialog.show();
    }
}
