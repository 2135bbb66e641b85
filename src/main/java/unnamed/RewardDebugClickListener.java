/*
 * Click handler that writes fixed values to the signed-in user's database record, chosen by kind.
 * Kind 4 sets the earned-coin total to 500 and the redeemed total to 0, kind 5 zeroes both premium
 * plan dates, and kinds 0 to 3 do nothing. Any other kind throws a NullPointerException. Each
 * write looks up the current user again instead of reusing the first lookup.
 */
package unnamed;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.blocker.chat2.AppUtils;

public final class RewardDebugClickListener implements View.OnClickListener {
    /**
     * Kind 1 is in the no-op range, so clicks on this shared instance change nothing.
     */
    public static final RewardDebugClickListener ONE = new RewardDebugClickListener(1);
    public static final RewardDebugClickListener COIN_REWARD = new RewardDebugClickListener(4);
    public static final RewardDebugClickListener PREMIUM_RESET = new RewardDebugClickListener(5);
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0 || i == 1 || i == 2 || i == 3) {
            // nothing to do for these kinds
        } else {
            if (i == 4) {
                FirebaseUser user = AppUtils.INSTANCE.getCurrentUser();
                // When no user is signed in, a null uid is passed on to getUserReference. The two
                // fields are set by separate setValue calls, not by one combined update.
                AppUtils.getUserReference(user != null ? user.getUid() : null).child("totalEarnCoin").setValue(500);
                FirebaseUser user2 = AppUtils.INSTANCE.getCurrentUser();
                AppUtils.getUserReference(user2 != null ? user2.getUid() : null).child("totalRedeemCoin").setValue(0);
            } else if (i == 5) {
                // Kind 5 writes nothing when signed out. The uid is still checked again before
                // each write, and a null one throws a NullPointerException.
                if (AppUtils.INSTANCE.getCurrentUser() != null) {
                    DatabaseReference usersRef = AppUtils.getDatabaseReference().child(AppUtils.getUserNodeName());
                    FirebaseUser user = AppUtils.INSTANCE.getCurrentUser();
                    String uid = user != null ? user.getUid() : null;
                    if (uid == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    usersRef.child(uid).child("premiumPlanStartDate").setValue(0);
                    DatabaseReference usersRef2 = AppUtils.getDatabaseReference().child(AppUtils.getUserNodeName());
                    FirebaseUser user2 = AppUtils.INSTANCE.getCurrentUser();
                    String uid2 = user2 != null ? user2.getUid() : null;
                    if (uid2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    usersRef2.child(uid2).child("premiumPlanExpireDate").setValue(0);
                }
            } else {
                throw null;
            }
        }
    }

    public RewardDebugClickListener(int i) {
        this.kind = i;
    }
}
