/*
 * Zero-argument callback given to the permission rationale dialog. Invoking it restarts the camera
 * flow on the held feedback dialog, which re-checks the camera permissions and requests them again
 * if they are still missing.
 */
package app.dialog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CameraPermissionCallback extends Lambda implements Function0 {
    public final RateFeedbackDialog dialog;

    public CameraPermissionCallback(RateFeedbackDialog rateFeedbackDialog) {
        super(0);
        this.dialog = rateFeedbackDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        retry();
        return Unit.INSTANCE;
    }

    public final void retry() {
        RateFeedbackDialog.onAddCameraClicked(this.dialog);
    }
}
