/*
 * Checks the name lookup of FileIconType, the two-way mapping between DocumentType tabs and icon
 * types, and that HomeTab items fill BottomBarView in order.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;
import pdfreader.pdfviewer.tool.docreader.view.widget.BottomBarView;

@RunWith(RobolectricTestRunner.class)
public class DocumentTypeMappingTest {

    @Test
    public void iconTypeIsFoundByNameIgnoringCaseAndFallsBackToOther() {
        // The lookup ignores case, maps unknown names and null to OTHER, and does not throw on
        // null.
        assertEquals(FileIconType.PDF, FileIconType.Companion.find("pdf"));
        assertEquals(FileIconType.EXCEL, FileIconType.Companion.find("Excel"));
        assertEquals(FileIconType.OTHER, FileIconType.Companion.find("mp3"));
        assertEquals(FileIconType.OTHER, FileIconType.Companion.find(null));
    }

    @Test
    public void documentTabsMapToIconTypesAndBack() {
        DocumentType.Companion types = DocumentType.Companion;
        assertEquals(FileIconType.DOC, types.toFileIconType(DocumentType.WORD));
        // ALL is the one tab with no icon type, which is why the round trip below skips it.
        assertNull(types.toFileIconType(DocumentType.ALL));
        for (DocumentType type : types.getDefaultTypes()) {
            if (type != DocumentType.ALL) {
                assertEquals(type, types.fromFileIconType(types.toFileIconType(type)));
            }
        }
        // ZIP has no tab of its own and falls into OTHER.
        assertEquals(DocumentType.OTHER, types.fromFileIconType(FileIconType.ZIP));
    }

    @Test
    public void homeTabsFillTheBottomBarInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        BottomBarView bar = new BottomBarView(context, null);
        bar.setData(HomeTab.Companion.getTabItems(), tab -> kotlin.Unit.INSTANCE);
        // A raw 1080 used as a MeasureSpec has mode bits of zero, meaning UNSPECIFIED.
        bar.measure(1080, 200);
        bar.layout(0, 0, 1080, 200);
        assertEquals(HomeTab.values().length, bar.getChildCount());
        // Child 3 is the fourth tab; the test expects it to be the tools tab.
        TextView last = bar.getChildAt(3).findViewById(R.id.tvTitle);
        assertEquals(context.getString(R.string.text_tools), last.getText().toString());
    }
}
