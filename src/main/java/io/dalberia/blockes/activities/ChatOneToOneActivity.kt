/*
 * Runs a one-to-one chat screen backed by a Firebase Realtime Database thread whose id and partner
 * data live in BlockerXAppSharePref. onCreate builds the message list and input, shows a waiting
 * dialog when no thread id is stored (otherwise it reads the stored partner), and hands
 * ChatSetupLambda to ChatDataManager as the thread id listener. The companion methods take the
 * activity as an argument, so outside listener classes can toggle loading, reload partner data,
 * refetch messages and open dialogs or the menu. Sending writes the message under the stored
 * thread and then notifies the partner through the controller. onStart and onStop set the chat
 * flag for currentThreadId.
 */
package io.dalberia.blockes.activities

import android.widget.Toast
import app.logging.Logger
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import com.crashlytics.android.Crashlytics
import com.google.firebase.database.ServerValue
import com.google.gson.Gson

import io.dalberia.blockes.R
import io.dalberia.blockes.model.Message
import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.utils.chatkit.messages.MessageInput
import io.dalberia.blockes.utils.chatkit.messages.MessagesListAdapter

import app.listeners.ChatLikeSubmitter
import app.listeners.ChatMenuClickListener
import app.listeners.ChatReportSubmitLambda
import app.listeners.ChatSetupLambda
import app.listeners.ChatViewClickListener
import app.base.core.chat.ChatWaitingCallback
import app.listeners.PendingRequestResultHandler
import app.accesscode.dialog.ChatLikeDislikeDialog
import app.accesscode.dialog.ChatReportUserDialog
import app.base.core.dialogs.ChatWaitingDialog
import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatDataManager

import kotlinx.android.synthetic.main.activity_chat_one_to_one.*

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref
import androidx.appcompat.widget.PopupMenu

import unnamed.ClickActionListener
import unnamed.FailureListener
import unnamed.NotificationResultCallback
import unnamed.SuccessListener

class ChatOneToOneActivity : AppCompatActivity(), MessageInput.InputListener,
    MessageInput.TypingListener {

  /**
   * Fixed id handed to the adapter when it is built in onCreate.
   */
  val senderId: String = "0"
  lateinit var messagesAdapter: MessagesListAdapter<Message>
  var chatController: ChatDataManager? = null
  var connectionDialog: ChatWaitingDialog? = null
  var loadingDialog: ChatLikeDislikeDialog? = null
  /**
   * While true, a successful send does not notify the partner.
   */
  var isClosed = false
  var draftText: String? = null
  var otherUserData: UserPendingRequestData? = null
  var otherUserName: String? = null
  /**
   * While null or empty, onStart and onStop leave the chat flag alone.
   */
  var currentThreadId: String? = null

  companion object {
    fun setLoading(context: ChatOneToOneActivity, loading: Boolean) {
      context.showLoading(loading)
    }

    fun loadUserData(context: ChatOneToOneActivity) {
      context.loadOtherUserData()
    }

    /**
     * Listeners are detached before the role update is requested, and the handler gets reloadList
     * and the current count; with 4 stored ids it receives an IntRef holding 4.
     */
    fun fetchMessages(context: ChatOneToOneActivity, reloadList: Boolean) {
      var otherMessageCount = BlockerXAppSharePref.CHAT_OTO_OTHER_ROLE_MESSAGE_ID_LIST.size
      Logger.verbose("otherMessageCount==>>$otherMessageCount")
      context.showLoading(true)
      context.chatController?.detachListeners()
      context.chatController?.updateChatRole("", "", PendingRequestResultHandler(context, reloadList, Ref.IntRef().also { it.element = otherMessageCount }))
    }

    @JvmStatic
    fun showSpinnerDialog(context: ChatOneToOneActivity) {
      // Replaces any earlier dialog reference; it cannot be cancelled, so the user must answer it.
      context.loadingDialog = ChatLikeDislikeDialog(context)
      context.loadingDialog?.setCancelable(false)
      context.loadingDialog?.show()
      context.loadingDialog?.callback = ChatLikeSubmitter(context)
    }

    fun showConnectingDialog(context: ChatOneToOneActivity) {
      val dialog = ChatReportUserDialog(context)
      dialog.setCancelable(false)
      dialog.show()
      dialog.onReportSubmitCallback = ChatReportSubmitLambda(context)
    }

    fun showChatMenu(context: ChatOneToOneActivity, view: View?) {
      // view must not be null, since the !! throws otherwise.
      val popup = PopupMenu(context, view!!)
      popup.menuInflater.inflate(R.menu.menu_chat, popup.menu)
      popup.setOnMenuItemClickListener(ChatMenuClickListener(context))
      popup.show()
    }

  }

  fun loadOtherUserData() {
    // An empty stored value skips parsing; JSON that fails to parse is logged and otherUserData
    // keeps its previous value.
    if (BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA.isNotEmpty())
        try {
      otherUserData = Gson().fromJson(BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA,
        UserPendingRequestData::class.java)
      txtToolbarTitleOTO?.text = otherUserData?.chatName
    } catch (e: Exception) {
      e.printStackTrace()
      Crashlytics.logException(e)
    }
  }

  /**
   * The whole main container is disabled while loading, so the user cannot act on half-loaded
   * state.
   */
  fun showLoading(loading: Boolean) {
    if (loading) {
      progressBarSpinKit?.visibility = View.VISIBLE
      AppUtils.setViewEnabled(false, mainContainerOTO)
    } else {
      progressBarSpinKit?.visibility = View.GONE
      AppUtils.setViewEnabled(true, mainContainerOTO)
    }
  }

  override fun onBackPressed() {
    // Back is handed on to the activity's own handling.
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_chat_one_to_one)
    AppUtils.setupActivity(this)
    (messageInputView.findViewById<ImageButton>(R.id.attachmentButton)).apply {
      visibility = View.GONE
    }
    chatController = ChatDataManager()
    messagesAdapter = MessagesListAdapter<Message>(senderId, null)
    messagesList.setAdapter(messagesAdapter)
    // An empty thread id means there is no partner yet, so the screen waits in a non-cancelable
    // dialog; otherwise the stored partner is restored.
    if (BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID.isEmpty()) {
      connectionDialog = ChatWaitingDialog(this)
      connectionDialog?.setCancelable(false)
      connectionDialog?.show()
      connectionDialog?.callback = ChatWaitingCallback(this)
    } else {
      loadOtherUserData()
    }
    imgBack.setOnClickListener(ClickActionListener(2, this))
    imgShowMoreOption?.setOnClickListener(ChatViewClickListener(this))
    // The overlay stays until showLoading(false) runs, which this class leaves to the companion's
    // setLoading.
    showLoading(true)
    chatController?.setChatConnectionThreadIdListener(ChatSetupLambda(this, true))
    messageInputView.setInputListener(this)
    messageInputView.setTypingListener(this)
  }

  override fun onDestroy() {
    // Dialogs are dismissed before the activity goes, so their windows do not outlive it.
    loadingDialog?.dismiss()
    connectionDialog?.dismiss()
    chatController?.detachListeners()
    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()
    if (!currentThreadId.isNullOrEmpty()) {
      chatController?.setChatFlag(threadId = currentThreadId,
        chatFlag = true,
        callback = StartedCallback)
    }
  }

  override fun onStop() {
    super.onStop()
    if (!currentThreadId.isNullOrEmpty()) {
      chatController?.setChatFlag(threadId = currentThreadId,
        chatFlag = false,
        callback = StoppedCallback)
    }
  }

  override fun onSubmit(input: CharSequence?): Boolean {
    // Blank or whitespace-only input sends nothing.
    if (input != null && input.toString().trim().isNotEmpty()) {
      AppUtils.logEvent("messageCount")
      val message = input.toString()
      // A null message means the send failed and shows a toast; otherwise partner data is loaded
      // if missing, and no notification is sent if it is still null.
      val sendCallback: (Message?) -> Unit = { sentMessage ->
        if (sentMessage == null) {
          Toast.makeText(this, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
        } else if (!isClosed) {
          if (otherUserData == null) {
            loadOtherUserData()
          }
          otherUserData?.let { userData ->
            chatController?.sendChatNotification(userData,
              BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID,
              sentMessage.getText()!!,
              NotificationResultCallback)
          }
        }
      }
      // With no thread id nothing is written and no toast is shown.
      if (BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID.isNotEmpty()) {
        // a new push key names the message inside the current chat thread
        val messageRef = AppUtils.getDatabaseReference().child("Chat").child("chatMessages").push()
        val messageKey = messageRef.key
        if (messageKey != null) {
          val messageData = HashMap<String, Any>()
          messageData["text"] = message
          // The database server fills in the timestamp, not the device clock.
          messageData["timeStamp"] = ServerValue.TIMESTAMP
          // A signed-in user is required, since the !! throws otherwise.
          messageData["uid"] = AppUtils.getCurrentUser()!!.uid
          AppUtils.getDatabaseReference().child("Chat").child("chatMessages")
            .child(BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID).child("message").child(messageKey)
            .setValue(messageData)
            .addOnSuccessListener(SuccessListener<Any>(3, messageKey, message, sendCallback))
            .addOnFailureListener(FailureListener(24, sendCallback))
        } else {
          // A missing key takes the same failure path as a failed write and shows the toast.
          sendCallback(null)
        }
      }
    }
    // true is returned for every input, whether or not it was sent.
    return true
  }

  /**
   * Typing events are received but not acted on.
   */
  override fun onStartTyping() {

  }

  override fun onStopTyping() {

  }

  /** Leaves this partner: the thread is forgotten and the screen waits for a new match. */
  fun connectNewChat() {
    // Old listeners are detached before the stored ids are cleared; recreate then reruns onCreate
    // with an empty thread id, so the waiting dialog shows again.
    chatController?.detachListeners()
    BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = ""
    BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = ""
    recreate()
  }
}
