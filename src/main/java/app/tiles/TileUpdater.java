/*
 * Builds the host's tiles: updateTiles reads actions from DefaultActions, keeps only usable ones,
 * and hands them to the host. Null or untitled entries are dropped, as is flashlight on devices
 * without camera flash and gestures while mode is 1.
 */
package app.tiles;

import android.content.pm.PackageManager;

import app.core.StringUtils;
import app.gesture2.DefaultActions;
import app.host.TileHost;
import app.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class TileUpdater {

	/**
	 * Starts at 0, which keeps gestures; a setMode call applies only from the next updateTiles.
	 */
	private int mode; 
	private final DefaultActions repository;
	private TileHost host;
	
	public TileUpdater(TileHost host)
	{
		this.host = host;
		repository = new DefaultActions();
	}
	
	private List<MenuItem2> filterTiles(List<MenuItem2> tiles)
	{
		List<MenuItem2> newList = new ArrayList<MenuItem2>();

		for (MenuItem2 item : tiles)
		{
			// remove flashlight if none available
			if (item == null
					|| StringUtils.isEmptyOrNull(item.getTitle())
					|| (item.getTitle().equals("flashlight") && !host.getContext().getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_FLASH)))
			{
				continue;
			}

			// camera tiles need no extra filtering
			if (item.getTitle().equals("camera"))
			{
			}

			// remove gestures when mode is 1
			if ((mode ==1) && item.getTitle().equals("gestures")) continue;

			// Kept items stay in their input order.
			newList.add(item);
		}
		
		return newList;
	}

	public void updateTiles()
	{
		List<MenuItem2> tiles = repository.getActions();
		tiles = filterTiles(tiles);
		
		host.setTiles(tiles);
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
	}
}
