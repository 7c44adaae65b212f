/*
 * Shows the action items of one section (apps, built-in actions and contacts) as icons whose size,
 * transparency and spacing are read from preferences on each bind. Sections come from the
 * ActionSectionList given to setPageStore. updatePage picks the current section and swaps in its
 * items without notifying anything, so refresh must follow to redraw. An icon tap plays a click
 * animation and calls the listener method that matches the holder's stored type. Show and hide
 * animations for a whole view are built from preferences by prepareAnimation and played by
 * playVisibilityAnimation. A hide played with listenForEnd reports its end to finishedListener.
 */
package claudio.app.fastactions.view.main_service_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.core.ActionUtils;
import app.core.DisplayUtils;
import app.core.PrefsHelper;
import app.cybenix.model.ActionItem;
import app.cybenix.model.ActionSectionList;
import app.model.ContactInfo;

import claudio.app.fastactions.R;

import java.util.List;

import app.tasks.IconLoadCallback;
import app.tasks.IconLoadTask;

/**
 * Adapter class to populate action items
 */
class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.ActionViewHolder> implements Animation.AnimationListener {
    /**
     * Replaced by setPageStore and set to null by release.
     */
    private ActionSectionList pageStore = new ActionSectionList();
    private Context context;
    /**
     * showAnimation and hideAnimation are built by prepareAnimation and are null until it runs for
     * their mode.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Loaded on the first tap and shared by every icon.
     */
    private Animation clickAnimation;
    private ActionClickListener listener;
    /**
     * Pixel sizes rewritten by updateIconSize on every bind.
     */
    private int iconHeight;
    private int iconWidth;
    /**
     * Set by prepareAnimation and applied to the show and hide animations each time they play.
     */
    private long animDuration;
    private OnAnimationFinishedListener finishedListener;
    /**
     * Id of the section whose items are in actions.
     */
    private int currentPage = 1;
    /**
     * Null until updatePage runs, and while null getItemCount reports 0.
     */
    private List<ActionItem> actions;

    ActionListAdapter(Context context, ActionClickListener listener, OnAnimationFinishedListener finishedListener) {
        this.context = context;
        this.listener = listener;
        this.finishedListener = finishedListener;
    }

    /**
     * Size preference 0, 1 or 2 gives 20, 30 or 40 dp; any other value gives 50 dp. Width and
     * height always get the same value.
     */
    private void updateIconSize() {
        switch (PrefsHelper.getInt(context, "actions_size")) {
            case 0:
                iconWidth = DisplayUtils.dpToPx(context, 20);
                iconHeight = DisplayUtils.dpToPx(context, 20);
                break;
            case 1:
                iconWidth = DisplayUtils.dpToPx(context, 30);
                iconHeight = DisplayUtils.dpToPx(context, 30);
                break;
            case 2:
                iconWidth = DisplayUtils.dpToPx(context, 40);
                iconHeight = DisplayUtils.dpToPx(context, 40);
                break;
            default:
                iconWidth = DisplayUtils.dpToPx(context, 50);
                iconHeight = DisplayUtils.dpToPx(context, 50);
                break;
        }
    }

    /**
     * The raw preference is used as the divider height in pixels, with no dp conversion.
     */
    private int getMargin() {
        return PrefsHelper.getInt(context, "actions_margin");
    }

    /**
     * The speed preference times 10 ms, with a floor of 50. Example: speed 3 gives 30, so 50 is
     * used; speed 20 gives 200.
     */
    private long getAnimDuration() {
        long animSpeed = PrefsHelper.getInt(context, "actions_speed") * 10;
        return animSpeed < 50 ? 50 : animSpeed;
    }

    /**
     * Turns a transparency percent into a view alpha, and any value up to 10 means fully opaque.
     * Example: 10 gives 1.0, and 60 gives 0.6.
     */
    private float getAlpha() {
        int alpha = PrefsHelper.getInt(context, "actions_transparency");
        alpha = (alpha <= 10) ? 100 : alpha;
        return (float) alpha / 100;
    }

    /**
     * Maps the stored option string to a position ("1" to "5" become 0 to 4, "0" becomes 5), then
     * picks the resource for key "in" or "out". An unlisted string leaves -1 and falls to default,
     * just as "0" does. Any other key returns null.
     */
    private Animation createAnimation(String key) {
        String optionsValue = PrefsHelper.getString(context, "actions_anim_options");
        int optionsPosition = -1;

        switch (optionsValue) {
            case "1":
                optionsPosition = 0;
                break;
            case "2":
                optionsPosition = 1;
                break;
            case "3":
                optionsPosition = 2;
                break;
            case "4":
                optionsPosition = 3;
                break;
            case "5":
                optionsPosition = 4;
                break;
            case "0":
                optionsPosition = 5;
                break;
        }

        switch (optionsPosition) {
            case 1:
                if (key.equals("in")) {
                    return AnimationUtils.loadAnimation(context, R.anim.fade_in);
                } else if (key.equals("out")) {
                    return AnimationUtils.loadAnimation(context, R.anim.fade_out);
                }
                break;
            case 2:
                // When the position preference is true, the move animations are used; otherwise
                // their left-side variants are.
                if (PrefsHelper.getBoolean(context, "actions_position")) {
                    if (key.equals("in")) {
                        return  AnimationUtils.loadAnimation(context, R.anim.move_in);
                    } else if (key.equals("out")) {
                        return AnimationUtils.loadAnimation(context, R.anim.move_out);
                    }
                } else {
                    if (key.equals("in")) {
                        return AnimationUtils.loadAnimation(context, R.anim.left_move_in);
                    } else if (key.equals("out")) {
                        return AnimationUtils.loadAnimation(context, R.anim.left_move_out);
                    }
                }
                break;
            case 3:
                if (key.equals("in")) {
                    return AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                } else if (key.equals("out")) {
                    return AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                }
                break;
            case 4:
                if (key.equals("in")) {
                    return AnimationUtils.loadAnimation(context, R.anim.zoom_in_rotate);
                } else if (key.equals("out")) {
                    return AnimationUtils.loadAnimation(context, R.anim.zoom_out_rotate);
                }
                break;
            case 0:
                if (key.equals("in")) {
                    return AnimationUtils.loadAnimation(context, R.anim.bounce);
                } else if (key.equals("out")) {
                    return AnimationUtils.loadAnimation(context, R.anim.down_to_top);
                }
                break;
            // Reached by option "0" and by any unrecognized string.
            case 5:
            default:
                if (key.equals("in")) {
                    return AnimationUtils.loadAnimation(context, R.anim.top_to_down);
                } else if (key.equals("out")) {
                    return AnimationUtils.loadAnimation(context, R.anim.down_to_top);
                }
                break;
        }
        return null;
    }


    /**
     * Plays a one-off animation by resource id; a null view is ignored.
     */
    public void animateView(View view, int animId) {
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(context, animId);
            view.startAnimation(animation);
        }
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
        // Preferences are read again for each row, so a change shows on the next rebind.
        updateIconSize();
        float alpha = getAlpha();
        int margin = getMargin();
        String action = actions.get(position).getLabel();
        int actionType = actions.get(position).getType();
        // updateIconSize always sets width equal to height, so the order of these two arguments
        // into bind's height and width makes no difference.
        holder.bind(actionType, action, iconWidth, iconHeight, alpha, margin);
        // App icons (type 0) come from a synchronous lookup first and fall back to a background
        // load. Built-in action icons (type 1) were already set by bind. Contacts (type 2) get a
        // photo.
        if (actionType == 0) {
            Drawable actionDrawable = ActionUtils.getActionDrawable(action);
            if (actionDrawable != null) {
                holder.icon.setImageDrawable(actionDrawable);
            } else {
                // load the icon in the background
                IconLoadTask loadTask = new IconLoadTask(context, action, new IconLoadCallback() {
                    @Override
                    public void onIconLoaded(Drawable resultDrawable) {
                        // Applied only while the holder still shows this action.
                        if (resultDrawable != null && action.equals(holder.actionName)) {
                            holder.icon.setImageDrawable(resultDrawable);
                        }
                    }
                });
                // The shared thread pool lets several icon loads run at once instead of queuing on
                // AsyncTask's serial default executor.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (actionType == 2) {
            // contact photo
            ContactInfo contact = ActionUtils.findContact(context, action);
            // If no contact is found, nothing is loaded into the icon.
            if (contact != null) {
                // Glide shows the placeholder until the photo arrives, then crops the photo to a
                // circle.
                Glide.with(context)
                        .load(contact.getPhotoUri())
                        .placeholder(R.drawable.ic_account_circle)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.icon);
            }
        }
    }

    @NonNull
    @Override
    public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_item, parent, false);
        final ActionViewHolder holder = new ActionViewHolder(view);
        // Attached once per holder. It reads actionType and actionName at click time, so it
        // follows whatever bind stored last.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickAnimation == null) {
                    clickAnimation = AnimationUtils.loadAnimation(context, R.anim.click_action_button);
                    // A repeat count of 0 plays the press animation exactly once.
                    clickAnimation.setRepeatCount(0);
                }
                v.startAnimation(clickAnimation);

                // A type other than 0, 1 or 2 plays the animation but calls no listener method.
                if (holder.actionType == 0) {
                    listener.onAppClick(v, holder.actionName);
                } else if (holder.actionType == 1) {
                    listener.onActionClick(v, holder.actionName);
                } else if (holder.actionType == 2) {
                    listener.onContactClick(v, holder.actionName);
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return actions != null ? actions.size() : 0;
    }

    /**
     * Drops the held context, data, listeners and animations without notifying the RecyclerView.
     */
    public void release() {
        context = null;
        pageStore = null;
        actions = null;
        listener = null;
        finishedListener = null;
        showAnimation = null;
        hideAnimation = null;
        clickAnimation = null;
    }

    /**
     * Needed after updatePage or setPageStore, because neither one notifies the RecyclerView.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * Mode 1 builds the show animation and mode 2 the hide animation; any other mode only updates
     * the duration. This must run for a mode before playVisibilityAnimation plays that mode.
     */
    public void prepareAnimation(int mode) {
        this.animDuration = getAnimDuration();
        if (mode == 1) {
            showAnimation = createAnimation("in");
        } else if (mode == 2) {
            hideAnimation = createAnimation("out");
        }
    }

    /**
     * -2 jumps to the first section and -1 moves to the section after the current one. Any other
     * id selects that section if pageStore has it, otherwise the first section. Example: asking
     * for 4 when pageStore lacks section 4 shows the first section.
     */
    public void updatePage(int sectionId) {
        if (sectionId == -2) {
            if (pageStore != null) {
                currentPage = pageStore.getFirstSectionId();
            }
            actions = pageStore.getSection(currentPage).getItems();
            return;
        }
        if (sectionId != -1) {
            if (pageStore.hasSection(sectionId)) {
                currentPage = sectionId;
            } else {
                currentPage = pageStore.getFirstSectionId();
            }
        } else {
            if (pageStore != null) {
                currentPage = pageStore.getNextSectionId(currentPage);
            }
        }
        actions = pageStore.getSection(currentPage).getItems();
    }

    /**
     * Does not change currentPage or actions; call updatePage and then refresh to show the new
     * sections.
     */
    public void setPageStore(ActionSectionList sections) {
        this.pageStore = sections;
    }

    /**
     * Mode 1 makes the view clickable and plays the show animation; mode 2 makes it unclickable
     * and plays the hide animation.
     */
    public void playVisibilityAnimation(int mode, View view, int position, boolean listenForEnd) {
        if (mode == 1) {
            view.setClickable(true);
            showAnimation.setDuration(animDuration);
            view.startAnimation(showAnimation);
        } else if (mode == 2) {
            view.setClickable(false);
            hideAnimation.setDuration(animDuration);
            // A listener set by an earlier call stays registered until onAnimationEnd clears it.
            if (listenForEnd) {
                hideAnimation.setAnimationListener(this);
            }
            view.startAnimation(hideAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // ignore animation start
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The hide animation object is reused, so the listener is removed first; the end is then
        // reported once per registration.
        hideAnimation.setAnimationListener(null);
        finishedListener.onFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * actionType and actionName are rewritten by bind, so click handling and async icon callbacks
     * always see the item the holder shows now.
     */
    static class ActionViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final View divider;
        int actionType;
        String actionName;

        ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_action);
            divider = itemView.findViewById(R.id.dv_action);
        }

        /**
         * Assigns the margin in pixels directly to the divider's layout height.
         */
        private void setDividerHeight(ImageView icon, int margin) {
            if (icon != null) {
                divider.getLayoutParams().height = margin;
            }
        }

        /**
         * Skipped when the view has no layout params yet.
         */
        private void setViewSize(View view, int iconHeight, int iconWidth) {
            if (view != null && view.getLayoutParams() != null) {
                view.getLayoutParams().height = iconHeight;
                view.getLayoutParams().width = iconWidth;
            }
        }

        private void setViewAlpha(View view, float alpha) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }

        /**
         * Applies size, alpha and spacing, then records the type and name for click handling. Only
         * type 1 gets a fixed mipmap icon here, and an action name not in the switch keeps the
         * holder's previous image.
         */
        void bind(int actionType, String action, int iconHeight, int iconWidth, float alpha, int margin) {
            // update icon size
            setViewSize(icon, iconHeight, iconWidth);

            // update icon transparency
            setViewAlpha(icon, alpha);

            // update margin
            setDividerHeight(icon, margin);

            this.actionType = actionType;
            this.actionName = action;

            if (actionType == 1) {
                switch (action) {
                    case "apps":
                        icon.setImageResource(R.mipmap.ic_apps);
                        break;
                    case "notification":
                        icon.setImageResource(R.mipmap.ic_notification);
                        break;
                    case "recents":
                        icon.setImageResource(R.mipmap.ic_recents);
                        break;
                    case "settings":
                        icon.setImageResource(R.mipmap.ic_settings);
                        break;
                    case "switch_section":
                        icon.setImageResource(R.mipmap.ic_switch_section);
                        break;
                    case "add_app":
                        icon.setImageResource(R.mipmap.ic_add);
                        break;
                    case "flashlight":
                        icon.setImageResource(R.mipmap.ic_flash_light);
                        break;
                    case "gestures":
                        icon.setImageResource(R.mipmap.ic_gesture);
                        break;
                    case "toggle_floating_buttons":
                        icon.setImageResource(R.mipmap.ic_visibility);
                        break;
                    case "camera":
                        icon.setImageResource(R.mipmap.ic_camera);
                        break;
                    case "home":
                        icon.setImageResource(R.mipmap.ic_home);
                        break;
                    case "back":
                        icon.setImageResource(R.mipmap.ic_back);
                        break;
                    case "brightness":
                        icon.setImageResource(R.mipmap.ic_brightness);
                        break;
                }
            }
        }
    }
}
