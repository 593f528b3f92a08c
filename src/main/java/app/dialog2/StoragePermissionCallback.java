/*
 * Zero-argument callback for the storage rationale dialog. Invoking it reruns the gallery flow on
 * the held feedback dialog, which re-checks storage permission and either asks again or opens the
 * image picker.
 */
package app.dialog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoragePermissionCallback extends Lambda implements Function0 {
    public final RateFeedbackDialog dialog;

    public StoragePermissionCallback(RateFeedbackDialog rateFeedbackDialog) {
        super(0);
        this.dialog = rateFeedbackDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        retry();
        return Unit.INSTANCE;
    }

    public final void retry() {
        RateFeedbackDialog.onAddGalleryClicked(this.dialog);
    }
}
