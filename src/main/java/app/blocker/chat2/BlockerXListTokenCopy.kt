/*
 * Subclassing TypeToken keeps the List<BlockerX> element type readable by Gson at runtime.
 */
package app.blocker.chat2

import com.google.gson.reflect.TypeToken
import io.dalberia.blockes.database.BlockerX

class BlockerXListTokenCopy : TypeToken<List<BlockerX>>()
