/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * toasts and the information dialog.
 */
package cn.com.talletia.android.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public final class DialogManager {

    private DialogManager() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showInfoDialog(Activity activity, String title, String code, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(code == null ? msg : msg + " (" + code + ")")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
