/*
 * Callback that receives the stored action sections as a list.
 */
package v1;

import java.util.List;
import app.cybenix.model.ActionSection;

public interface SectionCallback {
    void onResult(List<ActionSection> sections);
}
