/*
 * On a task's success, writes a user property whose name is the target string and whose value is
 * the enabled flag as text. Kinds 0 and 1 do the same write, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import app.blocker.chat2.AppUtils;

public final class FlagSaveSuccessListener<TResult> implements OnSuccessListener {
    public final boolean enabled;
    public final int kind;
    /**
     * Cast to String on every success, so it must hold the property name.
     */
    public final Object target;

    @Override // OnSuccessListener
    public final void onSuccess(Object result) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                AppUtils.INSTANCE.setUserProperty((String) this.target, String.valueOf(this.enabled));
                return;
            }
            throw null;
        }
        AppUtils.INSTANCE.setUserProperty((String) this.target, String.valueOf(this.enabled));
    }

    public FlagSaveSuccessListener(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }
}
