/*
 * Connects a loader to the apps list screen: the constructor builds a GestureLoader bound to this
 * presenter, refresh asks it to load, and publishTiles passes a KeyValue list on to the fragment.
 */
package app.tiles;

import android.content.Context;

import java.util.ArrayList;

import app.gesture2.GestureLoader;
import app.gesture2.KeyValue;

import app.host.AppsListFragment;

import base.BaseService;

public class AppsPresenter extends BaseService
  {
    private AppsListFragment listener;
    private GestureLoader controller;

    public AppsPresenter(Context context, AppsListFragment listener)
    {
      super(context);
      this.listener = listener;
      controller = new GestureLoader(this);
    }

    @Override
    public void destroy()
    {
      super.destroy();

      if (controller != null)
      {
        controller.cancel();
        // Clearing the loader after cancelling it turns any later refresh into a no-op instead of
        // restarting work.
        controller = null;
      }
    }

    public void refresh()
    {
      if (controller != null) controller.load();
    }

    public void publishTiles(ArrayList<KeyValue> tileNames)
    {
      if (listener != null) listener.showApps(tileNames);
    }
  }
