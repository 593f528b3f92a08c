package callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Told when a copy to a chosen folder starts (with its disposable) and how it ended.
 */
public interface CopyCallback {
    void onCopyStarted(Disposable disposable);

    void onCopyFinished(boolean success);
}
