/*
 * Bundles three zero-argument actions that finish work on the item at a given position, chosen by
 * caseIndex, with host cast to the type each case expects. Case 0 reports the position to a shared
 * result listener and closes a dialog after restoring its controls. Cases 1 and 2 remove the entry
 * at position from a fragment's list, give the list back to its adapter and update the loading and
 * empty views. For cases 1 and 2, position must be a valid index into the list being edited.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.tasks.ViewIds;
import app.blocker.adapter.AppListAdapter;
import app.blocker.adapter.NewInstalledListAdapter;
import app.blocker.dialogs.AppsDialog;
import app.dialogs.DialogHolder;
import app.accesscode.dialog.IntResultListener;
import app.blocker.chat.BlockAppOrWebFragment;
import app.fragments.BlockFragmentHolder;
import app.blocker.chat.BlockItemHandler;
import app.blocker.chat2.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeferredActionFunction extends Lambda<Unit> implements Function0<Unit> {
    public final int caseIndex;
    /**
     * Cast in each case to DialogHolder, BlockFragmentHolder or BlockItemHandler; a mismatch
     * throws ClassCastException.
     */
    public final Object host;
    public final int position;

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.caseIndex) {
            case 0:
                // The listener is a static field shared across dialogs and may be unset, hence the
                // null check; position is passed on as the chosen value.
                IntResultListener intResultListener = AppsDialog.resultListener;
                if (intResultListener != null) {
                    intResultListener.onValueChanged(this.position);
                }
                ProgressBar progressBar = (ProgressBar) ((DialogHolder) this.host).dialog.findViewById(ViewIds.progressBar);
                // The spinner hides and the close image shows.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ImageView imageView = ((DialogHolder) this.host).dialog.closeImage;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                // Re-enables the dialog container before dismissing, so its controls are usable
                // again.
                AppUtils.INSTANCE.setViewEnabled(true, ((DialogHolder) this.host).dialog.container);
                ((DialogHolder) this.host).dialog.dismiss();
                return Unit.INSTANCE;
            case 1:
                try {
                    AppUtils.INSTANCE.showLoading(null, ((BlockFragmentHolder) this.host).fragment.progressBar, true, ((BlockFragmentHolder) this.host).fragment.loadingFlag);
                    ((BlockFragmentHolder) this.host).fragment.newInstalledEntries.remove(this.position);
                    NewInstalledListAdapter newInstalledListAdapter = ((BlockFragmentHolder) this.host).fragment.installedAdapter;
                    if (newInstalledListAdapter != null) {
                        newInstalledListAdapter.setItems(((BlockFragmentHolder) this.host).fragment.newInstalledEntries);
                        return Unit.INSTANCE;
                    }
                    // A null adapter also raises an exception that the catch below takes, so the
                    // entry is already removed but the adapter is not given the new list.
                    Intrinsics.throwNpe();
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return Unit.INSTANCE;
                }
            case 2:
                BlockAppOrWebFragment blockAppOrWebFragment = ((BlockItemHandler) this.host).fragment;
                // Unlike case 1, this removal is not inside a try, so a bad position throws to the
                // caller.
                blockAppOrWebFragment.appEntries.remove(this.position);
                AppListAdapter appListAdapter = blockAppOrWebFragment.adapter;
                if (appListAdapter != null) {
                    appListAdapter.setAppList(blockAppOrWebFragment.appEntries);
                    // The empty view shows only once the last entry is gone: one entry removed at
                    // position 0 leaves size 0 and makes it visible.
                    if (((BlockItemHandler) this.host).fragment.appEntries.size() > 0) {
                        TextView textView = ((BlockItemHandler) this.host).fragment.emptyView;
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        TextView textView = ((BlockItemHandler) this.host).fragment.emptyView;
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                    // Runs after the list and empty view are updated, and is not reached when the
                    // adapter or empty view is null.
                    AppUtils.INSTANCE.showLoading(null, blockAppOrWebFragment.progressBar, true, blockAppOrWebFragment.loadingFlag);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwNpe();
                throw null;
            default:
                throw null;
        }
    }

    public DeferredActionFunction(int caseIndex, int position, Object host) {
        // Arity 0 marks this as a function with no arguments.
        super(0);
        this.caseIndex = caseIndex;
        this.position = position;
        this.host = host;
    }
}
