package claudio.app.fastactions.view.SidebarSectionDetail_View;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionUtils;
import app.cybenix.model.ActionItem;
import app.data.DatabaseManager;

/**
 * The items of one section of the actions bar (extra "section_id"), opened by the bar's "add_app"
 * item.
 */
public class SectionDetailView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        int sectionId = getIntent().getIntExtra("section_id", -1);
        DatabaseManager.getInstance().getSectionDetailStore(this).getDetailsBySectionId(sectionId, items -> {
            List<String> labels = new ArrayList<>();
            for (ActionItem item : items) {
                // Kind 0 is an app, shown by its name; actions and contacts by their label.
                labels.add(item.getOrder() == 0 ? String.valueOf(ActionUtils.getAppLabel(this, item.getLabel())) : item.getLabel());
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        });
    }
}
