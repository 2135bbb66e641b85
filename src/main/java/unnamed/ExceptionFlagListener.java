/*
 * Failure listener for Play Services tasks that counts a failed load as finished: it sets a shared
 * boolean flag and asks the owner to re-check whether all loads are done. These are the same steps
 * SuccessListener kinds 0 to 2 take on success.
 */
package unnamed;

import kotlin.jvm.internal.Ref;
import com.google.android.gms.tasks.OnFailureListener;
import kotlin.jvm.internal.Intrinsics;
import app.blocker.chat2.AllLoadedAction;

public final class ExceptionFlagListener implements OnFailureListener {
    public final int kind;
    public final Object target;
    public final Object owner;

    @Override
    public final void onFailure(Exception exc) {
        // All three kinds behave the same; the kind only has to be 0, 1 or 2, and any other value
        // throws NullPointerException.
        switch (this.kind) {
            case 0: {
                // A null exception fails the Kotlin parameter check, which throws before the flag
                // is touched.
                if (exc == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                Ref.BooleanRef flag = (Ref.BooleanRef) this.target;
                flag.element = true;
                ((AllLoadedAction) this.owner).checkAllLoaded();
                break;
            }
            case 1: {
                if (exc == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                Ref.BooleanRef flag = (Ref.BooleanRef) this.target;
                flag.element = true;
                ((AllLoadedAction) this.owner).checkAllLoaded();
                break;
            }
            case 2: {
                if (exc == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                Ref.BooleanRef flag = (Ref.BooleanRef) this.target;
                flag.element = true;
                ((AllLoadedAction) this.owner).checkAllLoaded();
                break;
            }
            default:
                throw null;
        }
    }

    public ExceptionFlagListener(int kind, Object target, Object owner) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }
}
