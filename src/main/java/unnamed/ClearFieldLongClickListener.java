/*
 * Clears the input field of a host that has focus when a view is long-pressed. The constructor
 * fixes an int mode and an untyped host. onLongClick casts the host by mode: 0 is
 * AccessCodeDialog, 1 is ChangePinDialog and 2 is BlockerWindow. It empties the host's stored
 * string and the EditText together, so the two stay in step. It returns the consume flag given at
 * construction. A null field raises NullPointerException, and so does any mode other than 0, 1 or
 * 2.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import app.blocker.chat2.BlockerWindow;
import app.accesscode.dialog.AccessCodeDialog;
import app.main.core.dialogs.ChangePinDialog;

// Long-pressing clears the focused code or PIN field of the host; mode selects the host type.
public final class ClearFieldLongClickListener implements View.OnLongClickListener {
    /**
     * This is the value onLongClick returns; true tells Android the long press was handled.
     */
    public final boolean consume;
    /**
     * The host must match the mode, for example a ChangePinDialog with mode 1. A mismatched pair
     * fails with ClassCastException on the first long press.
     */
    public final Object host;
    public final int mode;

    public ClearFieldLongClickListener(int mode, Object host, boolean consume) {
        this.mode = mode;
        this.host = host;
        this.consume = consume;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                // Mode 0 clears the code only when its field has focus. An unfocused field is left
                // alone, but consume is still returned.
                EditText editText = ((AccessCodeDialog) host).codeEditText;
                if (editText != null) {
                    if (editText.isFocused()) {
                        ((AccessCodeDialog) host).codeValue = "";
                        // The field is read again from the host after codeValue is reset, and it
                        // is null-checked before its text is cleared.
                        editText = ((AccessCodeDialog) host).codeEditText;
                        if (editText != null) {
                            editText.setText("");
                        } else {
                            throw new NullPointerException();
                        }
                    }
                    // consume is returned whether or not anything was cleared.
                    return consume;
                } else {
                    throw new NullPointerException();
                }
            case 1:
                // Mode 1 checks the old, new and repeated PIN fields in that order and clears only
                // the first one that has focus. A null wrapper or a null getEditText result
                // throws.
                if (((ChangePinDialog) host).edtOldPin != null) {
                    editText = ((ChangePinDialog) host).edtOldPin.getEditText();
                    if (editText == null) {
                        throw new NullPointerException();
                    }
                    // The stored PIN is emptied first and then passed to setText, so oldPin and
                    // the visible field both end up empty.
                    if (editText.isFocused()) {
                        ((ChangePinDialog) host).oldPin = "";
                        ((ChangePinDialog) host).edtOldPin.getEditText().setText(((ChangePinDialog) host).oldPin);
                    } else {
                        // The new-PIN field is examined only when the old-PIN field lacks focus,
                        // so at most one field is cleared per long press.
                        if (((ChangePinDialog) host).edtNewPin != null) {
                            editText = ((ChangePinDialog) host).edtNewPin.getEditText();
                            if (editText == null) {
                                throw new NullPointerException();
                            }
                            if (editText.isFocused()) {
                                ((ChangePinDialog) host).newPin = "";
                                ((ChangePinDialog) host).edtNewPin.getEditText().setText(((ChangePinDialog) host).newPin);
                            } else {
                                // The repeat field is reached only when neither earlier field has
                                // focus. If it lacks focus too, nothing is cleared.
                                if (((ChangePinDialog) host).edtNewRePin != null) {
                                    editText = ((ChangePinDialog) host).edtNewRePin.getEditText();
                                    if (editText == null) {
                                        throw new NullPointerException();
                                    }
                                    if (editText.isFocused()) {
                                        ((ChangePinDialog) host).reNewPin = "";
                                        ((ChangePinDialog) host).edtNewRePin.getEditText().setText(((ChangePinDialog) host).reNewPin);
                                    }
                                } else {
                                    throw new NullPointerException();
                                }
                            }
                        } else {
                            throw new NullPointerException();
                        }
                    }
                    return consume;
                } else {
                    throw new NullPointerException();
                }
            case 2:
                // Mode 2 works like mode 0, using the window's codeView and pendingText. It calls
                // isFocused on the field directly, after the null check.
                if (((BlockerWindow) host).codeView != null) {
                    if (((BlockerWindow) host).codeView.isFocused()) {
                        ((BlockerWindow) host).pendingText = "";
                        editText = ((BlockerWindow) host).codeView;
                        if (editText != null) {
                            editText.setText("");
                        } else {
                            throw new NullPointerException();
                        }
                    }
                    return consume;
                } else {
                    throw new NullPointerException();
                }
        }
        // This is reached only for a mode other than 0, 1 or 2; throwing null raises
        // NullPointerException.
        throw null;
    }
}
