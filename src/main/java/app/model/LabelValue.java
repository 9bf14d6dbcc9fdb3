/*
 * Immutable pair of a display label and an int value, both set in the constructor.
 */
package app.model;

public class LabelValue {
    private final String label;
    private final int value;

    public LabelValue(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
