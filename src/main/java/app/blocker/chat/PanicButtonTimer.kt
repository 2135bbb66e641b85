/*
 * Countdown shown on the fragment's panic button. Each tick writes the remaining time as the
 * button text. On finish it clears PANIC_BUTTON_STATUS, restores the label and re-enables the
 * button.
 */
package app.blocker.chat

import android.os.CountDownTimer
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

class PanicButtonTimer(
    val owner: BlockAdultFragment,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval)  {


    override fun onTick(millisUntilFinished: Long) {
        try {
            // Above one hour a different format code is used: 5,400,000 ms takes 110, while
            // exactly 3,600,000 takes 11.
            if(millisUntilFinished > 3600000){
                owner.panicButton?.text=AppUtils.formatCountdown(millisUntilFinished, 110)
            }else{
                owner.panicButton?.text=AppUtils.formatCountdown(millisUntilFinished, 11)
           }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onFinish() {
        // Cleared before the try, so it resets even if the UI update throws.
        BlockerXAppSharePref.PANIC_BUTTON_STATUS= false
        try {
            owner.panicButton?.text =owner.getString(R.string.panic_button)
             owner.panicButton?.isEnabled=true
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
}
