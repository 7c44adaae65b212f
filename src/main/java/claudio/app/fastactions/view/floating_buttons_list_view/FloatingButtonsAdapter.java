package claudio.app.fastactions.view.floating_buttons_list_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ActionUtils;
import app.core.StringUtils;
import app.model.ContactInfo;
import app.model.ShortcutSlot;
import app.swipe.SwipeActionListener;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_service_view.MainServiceView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * List of floating button slots. Swipe events arrive through SwipeActionListener. Deletions are
 * passed on as slot indexes, not list positions.
 */
public class FloatingButtonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeActionListener {

    static class ViewHolder extends RecyclerView.ViewHolder {

        // Views
        final ImageView deleteButton;
        final ImageView iconView;
        final TextView labelView;

        ViewHolder(View v) {
            super(v);

            deleteButton = v.findViewById(R.id.iv_fb_delete);
            iconView = v.findViewById(R.id.iv_img);
            labelView = v.findViewById(R.id.tv_label);
        }
    }

    // Objects
    private final Context context;
    private final OnButtonSelectedListener listener;
    private final List<ShortcutSlot> buttons = new ArrayList<>();

    // Variables
    private boolean editMode = false;
    private int selectedPosition = -1;

    //-------------------------------------------
    // Initializers
    //-------------------------------------------

    public FloatingButtonsAdapter(Context context, OnButtonSelectedListener listener) {
        super();

        this.context = context;
        this.listener = listener;

        init();
    }

    private void init() {
        // Nothing to initialize
    }

    //-------------------------------------------
    // Public Methods
    //-------------------------------------------

    public void addItem(ShortcutSlot button) {
        // Null slots are ignored, so this method never adds a null entry.
        if (button != null) {
            buttons.add(button);
            notifyItemInserted(buttons.size() - 1);
        }
    }

    public void exitEditMode() {
        editMode = false;
        // Every visible row is rebound so its delete button hides. An empty list has nothing to
        // redraw.
        if (buttons != null && buttons.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public boolean isFull() {

        // Ten or more counts as full. addItem itself does not check the cap.
        if (buttons != null &&
                buttons.size() >= 10) {
            return true;
        } else {
            return false;
        }
    }

    public void removeItem(int buttonId) {

        // Before remove the item we need to
        // find the correct position of it
        // on the list

        for (int position = 0; position < buttons.size(); position ++) {

            // Matches on getId(), so buttonId is a row id, not a list position. The loop keeps
            // going after a match, and the service is refreshed after each removal.
            if (buttons.get(position).getId() == buttonId) {
                buttons.remove(position);
                notifyItemRemoved(position);

                // Refresh all floating buttons to avoid
                // the displacement of the buttons index
                if (MainServiceView.getActionListener() != null)
                    MainServiceView.getActionListener().onShortcutsChanged();
            }
        }


    }

    public void toggleEditMode() {

        editMode = !editMode;

        // Every visible row is rebound so each delete button shows or hides.
        if (buttons != null && buttons.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void replaceItems(List<ShortcutSlot> buttonsList) {
        buttons.clear();
        // Copies the elements into the adapter's own list, so later changes to buttonsList are not
        // seen here.
        buttons.addAll(buttonsList);
        notifyDataSetChanged();
    }

    //-------------------------------------------
    // SwipeActionListener Methods
    //-------------------------------------------

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Not used
    }

    @Override
    public void onLeftAction(int position) {
        // Not used
    }

    /**
     * A right swipe asks to delete the slot, the same as the delete button.
     */
    @Override
    public void onRightAction(int position) {

        // Send a button selected result to parent
        if (position >= 0 && position <= buttons.size() && buttons.get(position) != null)
            listener.onButtonSelected(buttons.get(position).getId());
    }

    //-------------------------------------------
    // RecyclerView.Adapter Methods
    //-------------------------------------------

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Get the view holder
        final ViewHolder viewHolder = (ViewHolder)holder;

        // Get the button
        ShortcutSlot button = buttons.get(position);

        // The label holds the package name for type 0, the action code for 1 and the contact id
        // for 2. Other type values, or a contact that is not found, leave the icon and label as
        // the recycled view had them.
        switch (button.getType()) {
            case 0:
                viewHolder.iconView.setImageDrawable(ActionUtils.getAppIcon(context, button.getLabel()));
                viewHolder.labelView.setText(ActionUtils.getAppLabel(context, button.getLabel()));
                break;
            case 1:
                viewHolder.iconView.setImageResource(ActionUtils.getActionIconRes(button.getLabel()));
                viewHolder.labelView.setText(ActionUtils.getActionLabel(context, button.getLabel()));
                break;
            case 2:

                // Get the contact name
                ContactInfo contact = ActionUtils.findContact(context, button.getLabel());
                if (contact != null) {
                    Glide.with(context)
                            .load(contact.getPhotoUri())
                            .placeholder(R.drawable.ic_account_circle)
                            .apply(RequestOptions.circleCropTransform())
                            .into(viewHolder.iconView);

                    String contactName = contact.getName();
                    // An empty or null name falls back to the not-available label.
                    contactName = StringUtils.isEmptyOrNull(contactName)
                            ? context.getResources().getString(R.string.contact_label_not_available) : contactName;
                    viewHolder.labelView.setText(contactName);
                }

                break;
        }

        // Show the delete button only if edit mode is enabled
        if (editMode) {

            // Set delete button listener
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();

                    // Send a button selected result to parent
                    if (position >= 0 && position <= buttons.size() && buttons.get(position) != null)
                        listener.onButtonSelected(buttons.get(position).getId());
                }
            });
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            // The listener is cleared while hidden, so a recycled row cannot fire a delete outside
            // edit mode.
            viewHolder.deleteButton.setOnClickListener(null);
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.floating_buttons_item, parent, false);

        return new ViewHolder(v);
    }
}
