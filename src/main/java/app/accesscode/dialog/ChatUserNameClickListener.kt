/*
 * Validates the chat user name typed into the dialog and, if it passes, asks the
 * isChatUserNameExist callable about it. Each click first clears the field's error, then rejects
 * names shorter than three characters and names containing any character from the
 * special-character class, showing the error on the text input layout. A valid name hides the
 * submit button, shows a progress bar and disables the popup container. The server result then
 * goes to a ChatUserNameHandler built with the name, a new ChatDataManager and this listener.
 */
package app.accesscode.dialog

import unnamed.FailureListener
import unnamed.HttpsResultListener
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatDataManager
import app.tasks.ViewIds
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import java.util.regex.Pattern

/**
 * Listener to set user name
 */

class ChatUserNameClickListener(private val ac: ChatUsernameDialog) : View.OnClickListener {
    val dialog get() = ac

    override fun onClick(v: View) {
        // Clearing the error first means a message from an earlier click stays only if this click
        // fails again.
        ac.findViewById<TextInputLayout>(ViewIds.edtChatUserName).isErrorEnabled = false
        val chatUserName = ac.findViewById<TextInputLayout>(ViewIds.edtChatUserName).editText.let {
            it!!.text.toString()
        }

        // Empty names and one- or two-character names get the same message; for example, "ab"
        // fails the length test below.
        if(chatUserName!!.isEmpty()){
            ac.findViewById<TextInputLayout>(ViewIds.edtChatUserName).isErrorEnabled = true
            ac.findViewById<TextInputLayout>(ViewIds.edtChatUserName).error =
                ac.dialogContext.getString(R.string.enter_unique_chat_name_char_limit_three)
            return
        }

        if(chatUserName.length < 3){
            ac.findViewById<TextInputLayout>(ViewIds.edtChatUserName).isErrorEnabled = true
            ac.findViewById<TextInputLayout>(ViewIds.edtChatUserName).error =
                ac.dialogContext.getString(R.string.enter_unique_chat_name_char_limit_three)
            return
        }

        val unicodePatternWithSpecialChars = Pattern.compile("[\\u0020-\\u002F\\u003A-\\u0040\\u005B-\\u0060" +
                "\\u007B-\\u007E\\u00A2-\\u00A5\\u00A9\\u00AE\\u00B0" +
                "\\u00B6\\u00D7\\u00F7\\u03C0\\u2022\\u20AC\\u2122" +
                "\\u2206\\u221A\\u2713]")
        val matcher = unicodePatternWithSpecialChars.matcher(chatUserName)

        // find() succeeds on a single listed character anywhere in the name, so one such character
        // is enough to reject it.
        if (matcher.find()) {
            ac.findViewById<TextInputLayout>(ViewIds.edtChatUserName).isErrorEnabled = true
            ac.findViewById<TextInputLayout>(ViewIds.edtChatUserName).error =
                ac.dialogContext.getString(R.string.name_must_not_contain_special_char)
        }
        else{
            ac.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            ac.findViewById<Button>(ViewIds.btnChatUserNameSubmit).visibility = View.GONE
            // Nothing in this method enables the container again or restores the submit button.
            AppUtils.setViewEnabled(false, ac.findViewById<LinearLayout>(ViewIds.popupMainContainer))

            val dataManager = ChatDataManager()
            // uid is null when no user is signed in, and it is sent that way under the uid key.
            val uid = AppUtils.getCurrentUser()?.uid

            val chatUserNameListener = ChatUserNameHandler(
                chatUserName = chatUserName,
                userRepository = dataManager,
                dialog = this@ChatUserNameClickListener
            )
            val data = hashMapOf(
                "chatUserName" to chatUserName,
                "uid" to uid,
            )
            FirebaseFunctions.getInstance()
                .getHttpsCallable("isChatUserNameExist")
                .call(data)
                .addOnSuccessListener(HttpsResultListener<Any>(1, chatUserNameListener))
                .addOnFailureListener(FailureListener(20, chatUserNameListener))
        }
    }
}
