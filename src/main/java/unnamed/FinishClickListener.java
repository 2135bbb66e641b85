/*
 * Closes a preview screen when a view is clicked. Both case indexes call finish on the target, so
 * the index does not change the behaviour, and any other index throws.
 */
package unnamed;

import android.view.View;

import io.dalberia.blockes.activities.PreviewActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                ((PreviewActivity) this.target).finish();
                return;
            case 1:
                ((PreviewActivity) this.target).finish();
                return;
            default:
                throw null;
        }
    }

    public FinishClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }
}
