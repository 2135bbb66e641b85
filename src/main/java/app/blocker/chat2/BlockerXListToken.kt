/*
 * Captures the List<BlockerX> type at runtime so Gson can deserialize into it.
 */
package app.blocker.chat2

import com.google.gson.reflect.TypeToken
import io.dalberia.blockes.database.BlockerX

class BlockerXListToken : TypeToken<List<BlockerX>>()
