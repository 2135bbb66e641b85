package app.blocker.chat

import app.blocker.listener.IntResultListener

class ForwardingIntListener(val profileFragment: BlockAppOrWebFragment) : IntResultListener {
  /**
   * The result value is ignored; any result refreshes the fragment.
   */
  override fun onResult(result: Int) {
    profileFragment.refreshData()
  }
}
