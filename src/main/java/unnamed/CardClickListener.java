/*
 * Handles taps on the cards of PcDecisionActivity, with kind choosing the branch and target
 * holding the activity. Kinds 0 and 1 pick whom the app is for: 0 outlines the self card, hides
 * the device choice, saves the self flags and moves on, while 1 outlines the child card and shows
 * the device choice. Kinds 2 and 3 then pick the device, outlining one device card and opening a
 * dialog wired to ParentRoleSelector or ChildRoleSelector. Each branch gives one card of a pair a
 * stroke width of 4 and sets the other to 0, so only the last pick in that pair stays marked.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.tasks.ViewIds;
import app.blocker.chat2.AppUtils;
import app.listeners.ChildRoleSelector;
import app.listeners.ParentRoleSelector;
import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.PcDecisionActivity;
import io.dalberia.blockes.utils.BlockerXAppSharePref;

public final class CardClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 3 reach the default case, where throw
     * null raises a NullPointerException.
     */
    public final int kind;

    /**
     * Cast to PcDecisionActivity in every branch, so any other object fails with a
     * ClassCastException on the first click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                throw null;
            }
            // Device for the child: outline cardDeviceChild, clear cardDeviceSelf, then open the
            // confirmation dialog; this branch writes no preference and does not navigate.
            case 3: {
                MaterialCardView childCard = (MaterialCardView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.cardDeviceChild);
                childCard.setStrokeWidth(4);
                MaterialCardView selfCard = (MaterialCardView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.cardDeviceSelf);
                selfCard.setStrokeWidth(0);
                Activity activity = (PcDecisionActivity)this.target;
                AppUtils.showAlertDialog(activity, activity.getString(R.string.pc_install_alert_child), ((PcDecisionActivity)this.target).getString(R.string.pc_install_alert_child_message), false, new ChildRoleSelector());
                return;
            }
            // Mirror of kind 3: the self-device card is outlined and the dialog is wired to
            // ParentRoleSelector, so picking this device leads to the parent role.
            case 2: {
                MaterialCardView childCard = (MaterialCardView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.cardDeviceChild);
                childCard.setStrokeWidth(0);
                MaterialCardView selfCard = (MaterialCardView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.cardDeviceSelf);
                selfCard.setStrokeWidth(4);
                Activity activity = (PcDecisionActivity)this.target;
                AppUtils.showAlertDialog(activity, activity.getString(R.string.pc_install_alert_parent), ((PcDecisionActivity)this.target).getString(R.string.pc_install_alert_parent_message), false, new ParentRoleSelector());
                return;
            }
            // Child use reveals the device-role choice and waits for it before continuing.
            case 1: {
                MaterialCardView selfCard = (MaterialCardView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.cardAppForSelf);
                selfCard.setStrokeWidth(0);
                MaterialCardView childCard = (MaterialCardView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.cardAppForChild);
                childCard.setStrokeWidth(4);
                LinearLayout layout = (LinearLayout)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.llDeviceContainer);
                layout.setVisibility(View.VISIBLE);
                TextView deviceTitle = (MaterialTextView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.txtDeviceTitle);
                deviceTitle.setVisibility(View.VISIBLE);
                return;
            }
            // Kind 0 falls through to self use, which hides the device choice.
            case 0: 
        }
        // Self use records the UserType property, then writes all three role flags so exactly one
        // of self, child and parent is true before navigateNext moves to the next screen.
        AppUtils.INSTANCE.setUserProperty("UserType", "Self");
        MaterialCardView selfCard = (MaterialCardView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.cardAppForSelf);
        selfCard.setStrokeWidth(4);
        MaterialCardView childCard = (MaterialCardView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.cardAppForChild);
        childCard.setStrokeWidth(0);
        LinearLayout layout = (LinearLayout)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.llDeviceContainer);
        layout.setVisibility(View.GONE);
        TextView deviceTitle = (MaterialTextView)((PcDecisionActivity) this.target).findCachedViewById(ViewIds.txtDeviceTitle);
        deviceTitle.setVisibility(View.GONE);
        BlockerXAppSharePref.INSTANCE.setIS_APP_FOR_SELF(true);
        BlockerXAppSharePref.INSTANCE.setIS_APP_FOR_CHILD(false);
        BlockerXAppSharePref.INSTANCE.setIS_APP_FOR_PARENT(false);
        AppUtils.INSTANCE.navigateNext();
    }

    public CardClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
