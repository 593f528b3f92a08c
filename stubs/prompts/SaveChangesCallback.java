package prompts;

/**
 * Stand-in for the editor SDK's save-changes callback (the SDK is not available): the answer to
 * "save the changes first?".
 */
public interface SaveChangesCallback {
    void onSave();

    void onDiscard();
}
