/*
 * Dialog click listener that dismisses the clicked dialog in mode 0 or 1, whichever button was
 * pressed. Any other mode throws a NullPointerException instead, and a null dialog argument is
 * rejected before dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int dismissMode;

    public DismissClickListener(int mode) {
        this.dismissMode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.dismissMode;
        if (mode != 0) {
            if (mode == 1) {
                Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
                dialogInterface.dismiss();
                return;
            }
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }
}
