/*
 * Label with a sort index whose natural order compares labels case-insensitively and ignores the
 * index, so sorting gives alphabetical order.
 */
package app.calendar.country;

public class SortableLabel implements Comparable<SortableLabel> {

    private final int sortIndex;

    private final String label;

    public SortableLabel(int sortIndex, String label) {
        this.sortIndex = sortIndex;
        this.label = label;
    }

    @Override
    public int compareTo(SortableLabel other) {
        return getLabel().compareToIgnoreCase(other.getLabel());
    }

    public String getLabel() {
        return label;
    }

    public int getSortIndex() {
        return sortIndex;
    }
}
