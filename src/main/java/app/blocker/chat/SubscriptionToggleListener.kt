/*
 * Reacts to the partner switch. Signed-out users get toggleAccessCode(false) and a sign-in toast.
 * Subscribers get toggleAccessCode with the opposite of isChecked, then the partner-email dialog
 * when switching on or the access-code dialog when switching off. Everyone else gets
 * toggleAccessCode(false) and is sent to the premium screen.
 */
package app.blocker.chat

import io.dalberia.blockes.BlockerApplication
import android.widget.CompoundButton
import android.widget.Toast
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

class SubscriptionToggleListener(
    val owner: BlockAdultFragment
):CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        if(AppUtils.getCurrentUser()==null){
            owner.toggleAccessCode(false)
            Toast.makeText(owner.context ?: BlockerApplication.context(), R.string.sign_in_required, Toast.LENGTH_SHORT).show()
        }else{
            if(BlockerXAppSharePref.SUB_STATUS){

                //if sub is valid

                if(isChecked){

                    //partner sw on - ask access code

                    owner.toggleAccessCode(false)
                    owner.showPartnerEmailDialog()

                }else{
                    // partner on sw off
                    owner.toggleAccessCode(true)
                    owner.showAccessCodeDialog(4)

                }

            }else{
                //if sub is not valid
                owner.toggleAccessCode(false)
                // The event and the premium screen need a context, but toggleAccessCode(false) has
                // already run either way.
                owner.context?.let{
                    AppUtils.logEvent("BlockAdultContentFragment.free_user_try_partner_sw_on_click")
                    owner.openPremiumActivity()
                }
            }
        }
    }
}
