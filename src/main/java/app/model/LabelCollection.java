/*
 * Owns a mutable AppLabel list and hands out that same list, so callers can change it.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class LabelCollection {
    private final List<AppLabel> labels = new ArrayList<>();

    public List<AppLabel> getLabels() {
        return labels;
    }
}
