/*
 * Each value change triggers the fragment's refreshData(); the value itself is ignored.
 */
package app.blocker.chat

import app.accesscode.dialog.IntResultListener

class ForwardingIntListener(val profileFragment: BlockAppOrWebFragment) : IntResultListener {
  override fun onValueChanged(result: Int) {
    profileFragment.refreshData()
  }
}
