/*
 * Holds a selectable named source with an optional path and label.
 */
package app.model;

public class FileSource {

    public boolean checked;
    public String name;
    public String path;
    public String label;

    public FileSource(String name, String path, String label) {
        this.name = name;
        this.path = path;
        this.label = label;
    }

    public FileSource(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getUrl() {
        return this.path.startsWith("file:///") ? this.path : "file:///android_asset/" + this.path;
    }

    public String getLabel() {
        return this.label;
    }

    public String getName() {
        return this.name;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
