/*
 * Holds a context and an update dialog presenter as plain mutable fields that callers fill in.
 */
package app.blocker.chat2;

import android.content.Context;

import app.listeners.UpdateDialogPresenter;

public class UpdateConfigBuilder {
  public UpdateDialogPresenter listener;
  public Context context;

  public UpdateConfigBuilder(Context context) {
    this.context = context;
  }

}
