/*
 * Holds a mutable option row: a title that must be non-null, plus selected and expanded flags that
 * stay false unless the three-argument constructor sets them.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class TitledOption {
    public boolean isExpanded;
    public boolean isSelected;
    public String title;

    public TitledOption(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    public TitledOption(String title, boolean selected, boolean expanded) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.isSelected = selected;
        this.isExpanded = expanded;
    }

}
