/*
 * Countdown for a fragment's access code. Each tick rewrites expireText with the remaining time.
 * On finish it logs the expiry, turns the card stroke and text red, shows the expired message and
 * reveals the generate-code button.
 */
package app.blocker.chat

import androidx.core.content.ContextCompat
import android.os.CountDownTimer
import android.view.View
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import java.util.Locale

class AccessCodeTimer(
    val owner: BlockAdultFragment,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval)  {



    override fun onTick(millisUntilFinished: Long) {
        // getString throws once the fragment is detached, and this catch drops that tick silently.
        try{
            val accessCodeText=owner.getString(R.string.access_code)
            // No separator is added between the lower-cased label and the countdown.
            val expireTextWiTimer=owner.getString(R.string.expire_on).toLowerCase(Locale.ENGLISH)+ AppUtils.formatCountdown(millisUntilFinished, 111)
            val textToShow=accessCodeText+" "+expireTextWiTimer
            owner.expireText?.text = textToShow
        }catch (e:Exception){

        }

    }

    override fun onFinish() {
        try{
            AppUtils.logAccessCodeExpired()
            owner.accessCodeTimerCard!!.setStrokeColor(ContextCompat.getColor(owner.activity!!, R.color.red))
            owner.expireText!!.setTextColor(owner.activity!!.getColor(R.color.red))
            owner.expireText!!.text=owner.getString(R.string.access_code_expired)
            owner.generateCodeButton!!.visibility=View.VISIBLE
        }catch (e:Exception){
            e.printStackTrace()
        }

    }


}
