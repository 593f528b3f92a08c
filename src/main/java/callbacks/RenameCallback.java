/*
 * Receives a rename's result: the renamed file, or the failure.
 */
package callbacks;

import java.io.File;

public interface RenameCallback {
    void onSuccess(File newFile);

    void onError(Throwable throwable);
}
