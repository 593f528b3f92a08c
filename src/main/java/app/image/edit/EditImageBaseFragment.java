/*
 * Gives fragments hosted by EditImageActivity access to it and its extra data. Both getters return
 * null when the fragment is detached or hosted by any other activity.
 */
package app.image.edit;

import ads.BaseFragment;

import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity;

public abstract class EditImageBaseFragment extends BaseFragment {
    public final EditImageActivity getEditActivity() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        return activity instanceof EditImageActivity ? (EditImageActivity) activity : null;
    }

    public final TransitionData getEditState() {
        EditImageActivity activity = getEditActivity();
        return activity != null ? activity.getExtraData() : null;
    }
}
