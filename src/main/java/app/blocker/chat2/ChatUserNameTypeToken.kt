/*
 * Captures the ChatUserNameData type so Gson can deserialize into it.
 */
package app.blocker.chat2

import com.google.gson.reflect.TypeToken
import io.dalberia.blockes.model.ChatUserNameData

class ChatUserNameTypeToken : TypeToken<ChatUserNameData>()
