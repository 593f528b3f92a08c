/*
 * A fixed holder passed between screens as a Parcelable. The constructors set all seven fields,
 * the getters return them, and writeToParcel and CREATOR must write and read them in the same
 * order. Both enums travel as their names and are restored with valueOf.
 */
package app.tools;

import android.os.Parcel;
import android.os.Parcelable;

import filetype.FileType;

import java.util.ArrayList;

/**
 * What a tool screen is started with: the tool, the file it works on, where its output goes and in
 * which format, whether the output path goes straight back to the caller as the activity result,
 * and the page an edited PDF's content goes back to with all the pages it replaces.
 */
public final class ToolConfig implements Parcelable {
    private final ToolType toolType;
    private final String filePath;
    private final String targetPath;
    private final FileType fileType;
    private final boolean directResult;
    private final int editData;
    private final ArrayList<Integer> editPages;

    public ToolConfig(ToolType toolType, String filePath, String targetPath, FileType fileType,
                      boolean directResult, int editData) {
        // The shorter constructor leaves editPages null.
        this(toolType, filePath, targetPath, fileType, directResult, editData, null);
    }

    public ToolConfig(ToolType toolType, String filePath, String targetPath, FileType fileType,
                      boolean directResult, int editData, ArrayList<Integer> editPages) {
        this.toolType = toolType;
        this.filePath = filePath;
        this.targetPath = targetPath;
        this.fileType = fileType;
        this.directResult = directResult;
        this.editData = editData;
        this.editPages = editPages;
    }

    public static ToolConfig create(ToolType toolType, String filePath) {
        // The config has no target path, no file type and no direct result, and its edit data is
        // 0.
        return new ToolConfig(toolType, filePath, null, null, false, 0);
    }

    public ToolType getToolType() {
        return toolType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public FileType getFileType() {
        return fileType;
    }

    public boolean isDirectResult() {
        return directResult;
    }

    public int getEditData() {
        return editData;
    }

    /**
     * This may be null, and it is the stored list itself, not a copy.
     */
    public ArrayList<Integer> getEditPages() {
        return editPages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tool type must not be null here. It travels as its name, so reading it back needs a
        // constant with that same name.
        dest.writeString(toolType.name());
        dest.writeString(filePath);
        dest.writeString(targetPath);
        // A null file type is written as a null string and read back as null.
        dest.writeString(fileType == null ? null : fileType.name());
        // The boolean is stored as 1 or 0.
        dest.writeInt(directResult ? 1 : 0);
        dest.writeInt(editData);
        // A null list is written so that readArrayList gives null back.
        dest.writeList(editPages);
    }

    public static final Creator<ToolConfig> CREATOR = new Creator<ToolConfig>() {
        @Override
        public ToolConfig createFromParcel(Parcel in) {
            ToolType toolType = ToolType.valueOf(in.readString());
            String filePath = in.readString();
            String targetPath = in.readString();
            String fileType = in.readString();
            // Java evaluates arguments left to right, so the two readInt calls read directResult
            // and then editData, in the order they were written.
            return new ToolConfig(toolType, filePath, targetPath,
                    fileType == null ? null : FileType.valueOf(fileType), in.readInt() != 0, in.readInt(),
                    in.readArrayList(Integer.class.getClassLoader()));
        }

        @Override
        public ToolConfig[] newArray(int size) {
            return new ToolConfig[size];
        }
    };
}
