package app.cybenix.ui;

import android.content.Context;

import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionUtils;

import app.model.ContactInfo;
import app.model.ShortcutSlot;

import app.overlay.FloatingButton;
import app.overlay.ShortcutListener;

/**
 * Holds at most 10 floating buttons, one per shortcut slot.
 */
public class CybeNixController {

  private List<FloatingButton> actionViews;
  private Context context;
  private CybeNixListener listener;
  private boolean expanded;

  public CybeNixController(Context context, CybeNixListener listener, boolean expanded) {
    actionViews = new ArrayList<>();
    this.context = context;
    this.listener = listener;
    this.expanded = expanded;
  }

  private void createView(ShortcutSlot shortcutSlot) {
    // Once 10 buttons exist, further slots are dropped silently.
    if (actionViews.size() >= 10) return;

    FloatingButton actionButton = null;

    // Type 0 uses an app icon, 1 an action mipmap and 2 a contact icon. Other type values, or a
    // contact not found, create no button.
    switch (shortcutSlot.getType()) {
      case 0:
        actionButton = new FloatingButton(context, String.valueOf(shortcutSlot.getId()), ActionUtils.getAppIcon(context, shortcutSlot.getLabel()), 10, (byte) 2);
        break;
      case 1:
        actionButton = new FloatingButton(context, String.valueOf(shortcutSlot.getId()), ActionUtils.getActionMipmapRes(shortcutSlot.getLabel()), 10, (byte) 2);
        break;
      case 2:
        ContactInfo contact = ActionUtils.findContact(context, shortcutSlot.getLabel());
        if (contact != null) {
          actionButton = new FloatingButton(context, String.valueOf(shortcutSlot.getId()), contact.getIcon(), 10, (byte) 2);
        }
        break;
    }

    if (actionButton == null) return;

    // New buttons follow the expanded field, which setExpanded keeps current.
    if (expanded) {
      actionButton.show();
    }
    else {
      actionButton.hide();
    }

    actionButton.setShowAnimation(R.anim.click_action_button);


    actionButton.setCallback(new ShortcutListener() {


      @Override
      public void onSelected(int id, int type, String label) {
        if (listener != null) {
          // Type 1 maps the label to an action code. Type 0 passes it as a package name and 2 as a
          // contact id. Other types, or a null listener, are ignored.
          if (type == 1) {
            listener.onActionSelected(ActionUtils.getActionCode(label));
          }
          else if (type == 0) {
            listener.onAppSelected(label);
          }
          else if (type == 2) {
            listener.onContactSelected(label);
          }

        }
      }

      @Override
      public void onEmpty() {

      }
    });

    actionButton.setShortcut(shortcutSlot);
    actionViews.add(actionButton);
  }

  public void addAction(ShortcutSlot shortcutSlot) {
    if (shortcutSlot != null) {
      createView(shortcutSlot);
    }
  }

  public void clearViews() {
    if (actionViews != null && actionViews.size() > 0) {
      for (FloatingButton view : actionViews) {
        if (view != null) {
          // The callback is detached before the button is dismissed.
          view.setCallback(null);
          view.onDestroy();
        }
      }
      actionViews.clear();
    }
  }

  public void setViewsSize(int width, int height) {
    for (FloatingButton view : actionViews) {
      if (view != null) {
        view.resize(width, height);
      }
    }
  }

  public void setViewsAlpha(float alpha) {
    for (FloatingButton view : actionViews) {
      if (view != null) {
        view.setOpacity(alpha);
      }
    }
  }

  public void removeAction(int id) {
    for (FloatingButton view : actionViews) {
      // Matches the button id, not the list position, and removes only the first match. The break
      // is required, since going on after remove() throws ConcurrentModificationException.
      if (view.getShortcut().getId() == id) {
        view.onDestroy();
        actionViews.remove(view);
        break;
      }
    }
  }

  public void playAnimation() {
    for (FloatingButton view : actionViews) {
      if (view != null) {
        view.refresh();
      }
    }
  }

  public void setActions(List<ShortcutSlot> shortcutSlots) {
    clearViews();
    actionViews.clear();
    for (ShortcutSlot slot : shortcutSlots) {
      // Stops at 10 buttons. createView enforces the same cap.
      if (actionViews.size() >= 10) break;

      createView(slot);
    }


  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    if (expanded) {
      for (FloatingButton view : actionViews) {
        if (view != null) {
          view.show();
        }
      }
    }
    else {
      for (FloatingButton view : actionViews) {
        if (view != null) {
          view.hide();
        }
      }
    }
  }
}
