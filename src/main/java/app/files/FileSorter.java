/*
 * Sorts a list of FileItem in place by name, size or time, ascending or descending. The sort key
 * comes from sortType, and isAsc picks the direction. For a time sort, the tab picks the key: the
 * last open time on the RECENT tab, and the file's modification time on any other tab. Each branch
 * returns at once, so exactly one comparator runs per call, and lists of zero or one item are left
 * untouched.
 */
package app.files;

import app.model.HomeTab;
import app.model.SortOrder;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import pdfreader.pdfviewer.tool.docreader.model.FileItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class FileSorter {
    public static final FileSorter INSTANCE = 
    new FileSorter();

    public FileSorter(){}

    /**
     * items and sortType must be non-null, but tab is not checked: a null tab only fails the
     * RECENT test and so sorts by modification time. The default branch covers every sortType
     * other than SIZE and TIME, whatever its position in the switch.
     */
    public static void sort(HomeTab tab, List<FileItem> items, SortOrder sortType, boolean isAsc) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(sortType, "sortType");
        if (isAsc) {
            switch (sortType) {
                default:
                    // The size guard skips sorting when there is nothing to reorder, for example
                    // an empty list or a single file.
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, new Comparator<FileItem>() {
                            @Override
                            public int compare(FileItem t1, FileItem t2) {
                                String name1 = t1.getFile().getName();
                                Intrinsics.checkNotNullExpressionValue(name1, "it.getFile().name");
                                Locale locale = Locale.getDefault();
                                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                                // Lowercasing makes case irrelevant: raw String comparison puts
                                // "Zeta.pdf" before "alpha.pdf" because 'Z' (90) is below 'a'
                                // (97), while "alpha.pdf" and "zeta.pdf" order alpha first. The
                                // default locale is read on every comparison, so a locale change
                                // takes effect on the next sort.
                                String lowerCase1 = name1.toLowerCase(locale);
                                Intrinsics.checkNotNullExpressionValue(lowerCase1, "this as java.lang.String).toLowerCase(locale)");

                                String name2 = t2.getFile().getName();
                                Intrinsics.checkNotNullExpressionValue(name2, "it.getFile().name");
                                Locale locale2 = Locale.getDefault();
                                Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                                String lowerCase2 = name2.toLowerCase(locale2);
                                Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");

                                // Compare the lowercased names
                                return ComparisonsKt.compareValues(lowerCase1, lowerCase2);
                            }
                        });
                        return;
                    } else {
                        return;
                    }
                case SIZE:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, new Comparator<FileItem>() {
                            @Override
                            public int compare(FileItem t1, FileItem t2) {
                                int i;
                                // File.length() returns 0 for a file that no longer exists, so
                                // missing files sort with empty ones, first in ascending order.
                                long lengthFile1 = t1.getFile().length();
                                long lengthFile2 = t2.getFile().length();
                                i = ComparisonsKt.compareValues(lengthFile1, lengthFile2);
                                return i;
                            }
                        });
                        return;
                    } else {
                        return;
                    }
                case TIME:
                    // On the RECENT tab the order follows when the app last opened each file, not
                    // when the file was changed on disk.
                    if (tab == HomeTab.RECENT) {
                        if (items.size() > 1) {
                            CollectionsKt.sortWith(items, new Comparator<FileItem>() {
                                @Override
                                public int compare(FileItem t1, FileItem t2) {
                                    return ComparisonsKt.compareValues(t1.getLastOpenTime(), t2.getLastOpenTime());
                                }
                            });
                            return;
                        } else {
                            return;
                        }
                    } else if (items.size() > 1) {
                        CollectionsKt.sortWith(items, new Comparator<FileItem>() {
                            @Override
                            public int compare(FileItem t1, FileItem t2) {
                                // File.lastModified() returns 0 for a missing file, which puts it
                                // first in ascending order.
                                return ComparisonsKt.compareValues(t1.getFile().lastModified(), t2.getFile().lastModified());
                            }
                        });
                        return;
                    } else {
                        return;
                    }
            }
        }
        // Reached only when isAsc is false, because every branch of the ascending switch returns.
        // Each comparator below passes t2 before t1 to reverse its ascending counterpart.
        switch (sortType) {
            default:
                if (items.size() > 1) {
                    CollectionsKt.sortWith(items, new Comparator<FileItem>() {
                        @Override
                        public int compare(FileItem t1, FileItem t2) {
                            String name1 = t1.getFile().getName();
                            Intrinsics.checkNotNullExpressionValue(name1, "it.getFile().name");
                            Locale locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                            String lowerCase1 = name1.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCase1, "this as java.lang.String).toLowerCase(locale)");

                            String name2 = t2.getFile().getName();
                            Intrinsics.checkNotNullExpressionValue(name2, "it.getFile().name");
                            Locale locale2 = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                            String lowerCase2 = name2.toLowerCase(locale2);
                            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");

                            // Reverse the comparison by swapping t1 and t2
                            return ComparisonsKt.compareValues(lowerCase2, lowerCase1);
                        }
                    });
                    return;
                } else {
                    return;
                }
            case SIZE:
                if (items.size() > 1) {
                    CollectionsKt.sortWith(items, new Comparator<FileItem>() {
                        @Override
                        public int compare(FileItem t1, FileItem t2) {
                            int i;
                            long lengthFile2 = t2.getFile().length();
                            long lengthFile1 = t1.getFile().length();
                            // Largest first: a 2,000-byte file precedes a 500-byte one because
                            // compareValues(2000, 500) is positive when t1 is the smaller file.
                            i = ComparisonsKt.compareValues(lengthFile2, lengthFile1);
                            return i;
                        }
                    });
                    return;
                } else {
                    return;
                }
            case TIME:
                if (tab == HomeTab.RECENT) {
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, new Comparator<FileItem>() {
                            @Override
                            public int compare(FileItem t1, FileItem t2) {
                                // Most recently opened first: t2's later time makes the result
                                // positive, so t1 with the earlier time moves after t2.
                                return ComparisonsKt.compareValues(t2.getLastOpenTime(), t1.getLastOpenTime());
                            }
                        });
                        return;
                    } else {
                        return;
                    }
                } else if (items.size() > 1) {
                    CollectionsKt.sortWith(items, new Comparator<FileItem>() {
                        @Override
                        public int compare(FileItem t1, FileItem t2) {
                            // Newest first: with t1 at 1000 and t2 at 2000, compareValues(2000,
                            // 1000) is positive, so t2 sorts ahead.
                            return ComparisonsKt.compareValues(t2.getFile().lastModified(), t1.getFile().lastModified());
                        }
                    });
                    return;
                } else {
                    return;
                }
        }
    }

}
