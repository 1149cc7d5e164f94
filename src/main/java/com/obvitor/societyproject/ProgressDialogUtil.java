package com.obvitor.societyproject;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Static helpers that toggle a ProgressBar. They change a view, so call them on the UI thread.
 */
public class ProgressDialogUtil {

    /**
     * method is used for showing progress bar
     *
     * @param progressBar the progress bar to show
     */
    public static void showProgressDialog(ProgressBar progressBar) {
        Log.d("ProgressDialogUtil", "showProgressDialog called ");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * method is used for hiding progress bar
     *
     * @param progressBar the progress bar to hide
     */

    public static void hideProgressDialog(ProgressBar progressBar) {
        Log.d("ProgressDialogUtil", "hideProgressDialog called ");
        // GONE also removes the bar from layout, not just from sight.
        progressBar.setVisibility(View.GONE);
    }
}
