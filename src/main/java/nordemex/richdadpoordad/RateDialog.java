/*
 * Builds and shows the grid's rate prompt and routes every button back into the grid activity.
 * Rate calls ClickAct2, which opens the same store page as the grid's own rate control. Later has
 * no listener and only dismisses. Never calls disableRateDialog, after which reading no longer
 * raises the prompt.
 */
package nordemex.richdadpoordad;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Rate dialog of the home grid: rate opens the store page, later closes, never stops the dialog
 * from showing again.
 */
public class RateDialog {

    public void showDialog(Activity activity, String title, String message) {
        // The cast throws ClassCastException unless the caller is a gridlayout.
        final gridlayout grid = (gridlayout) activity;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        grid.ClickAct2(null);
                    }
                })
                .setNeutralButton(R.string.later, null)
                .setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        grid.disableRateDialog();
                    }
                })
                .show();
    }
}
