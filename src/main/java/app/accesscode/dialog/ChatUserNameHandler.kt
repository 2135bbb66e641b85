/*
 * Callback that receives two flags after a chat user name request and drives the dialog held by a
 * ChatUserNameClickListener. It always re-enables the popup container first. On a failed request
 * or a taken name, it restores the submit button and puts an error on the name field. When the
 * request succeeded and the name is free, it saves the name in shared preferences, builds a
 * ChatUserNameData for the current user and sends it through ChatDataManager, passing a
 * BooleanCallback that wraps this handler.
 */
package app.accesscode.dialog

import io.dalberia.blockes.BlockerApplication
import android.widget.Toast
import unnamed.BooleanCallback
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

import io.dalberia.blockes.R
import io.dalberia.blockes.model.ChatUserNameData
import io.dalberia.blockes.utils.BlockerXAppSharePref

import java.util.Locale
import java.util.TimeZone

import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatDataManager
class ChatUserNameHandler(private val chatUserName: String, private val userRepository: ChatDataManager,val dialog: ChatUserNameClickListener) :
		Function2<Boolean?, Boolean?, Unit> {
	/**
	 * Expects non-null flags: isSuccess is unwrapped first, and isNameTaken only when isSuccess is
	 * true, so a null in either place throws.
	 */
	override fun invoke(isNameTaken: Boolean?, isSuccess: Boolean?) {
		AppUtils.setViewEnabled(true,dialog.dialog.findViewById<LinearLayout>(R.id.popupMainContainer))
		if (isSuccess!!) {
			if (isNameTaken!!) {
				dialog.dialog.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
				dialog.dialog.findViewById<MaterialButton>(R.id.btnChatUserNameSubmit).visibility = View.VISIBLE
				dialog.dialog.findViewById<TextInputLayout>(R.id.edtChatUserName).isErrorEnabled = true
				dialog.dialog.findViewById<TextInputLayout>(R.id.edtChatUserName).error =
						dialog.dialog.context.getString(R.string.chat_user_name_alredy_taken)
				// Returning here keeps a taken name out of preferences, and the restored button
				// lets the user edit the name and submit again.
				return
			}
			// The toast and event fire before updateChatUserName is called, so they do not wait
			// for that update's result.
			Toast.makeText(BlockerApplication.context(), R.string.chat_user_name_submited_success, Toast.LENGTH_SHORT).show()
			AppUtils.logEvent("chat_user_name_submit_button_click")
			// The name is saved first, and the record below reads chatUserName back from
			// preferences, so the value sent is the one stored.
			BlockerXAppSharePref.CHAT_USERNAME = chatUserName
			// uid requires a signed-in user, because getCurrentUser()!! throws otherwise; time
			// zone and language use the device defaults at this moment.
			val chatData = ChatUserNameData(
					uid = AppUtils.getCurrentUser()!!.uid,
					chatUserName =  BlockerXAppSharePref.CHAT_USERNAME,
					userTimeZone = TimeZone.getDefault().id,
					deviceLanguage = Locale.getDefault().language,
					chatInfo =  AppUtils.buildChatParticipateGroup(null,
							Locale.getDefault().language,0L, TimeZone.getDefault().id,0L)
			)

			userRepository.updateChatUserName(chatData,
					BooleanCallback(1,this))

		} else {
			// On failure the progress bar is hidden and the submit button shown again, so the
			// name can be sent once more; the error text says what happened.
			dialog.dialog.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
			dialog.dialog.findViewById<MaterialButton>(R.id.btnChatUserNameSubmit).visibility = View.VISIBLE
			Toast.makeText(BlockerApplication.context(), R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
			dialog.dialog.findViewById<TextInputLayout>(R.id.edtChatUserName).isErrorEnabled = true
			dialog.dialog.findViewById<TextInputLayout>(R.id.edtChatUserName).error = dialog.dialog.context.getString(R.string.something_wrong_try_again)
		}


	}
}
