/*
 * Static helpers behind a file list. configureLayout switches a RecyclerView between a four-column
 * grid and a vertical list with dividers, then scrolls back to the item that was first fully
 * visible. sortFiles orders FileEntry lists in place by name, modification time or size through
 * SortComparator, and sortGroupedFiles applies it to directories and files separately.
 * findVolumePath finds a storage volume path through reflection.
 */
package app.filebrowser;

import android.content.Context;
import android.os.storage.StorageManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.model.FileEntry;

public class FileListHelper
{
	public static void configureLayout(Context context, RecyclerView recyclerView, String layoutType)
	{
		int firstVisiblePosition = 0;

		if (recyclerView.getLayoutManager() != null)
		{
			// The cast holds for both layouts this method installs, since GridLayoutManager
			// extends LinearLayoutManager.
			LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

			firstVisiblePosition = llm.findFirstCompletelyVisibleItemPosition();
		}

		// drop the previous decoration before the new layout is set
		if (recyclerView.getItemDecorationCount() > 0)
		{
			// Only index 0 is removed, and the list branch inserts its divider at index 0, so
			// repeated calls do not stack dividers.
			recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
		}

		LinearLayoutManager layoutManager;
		// Any other value, null included, selects the vertical list with dividers; the grid gets
		// no divider.
		if ("grid".equals(layoutType))
		{
			layoutManager = new GridLayoutManager(context, 4);
		}

		else
		{
			layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
			recyclerView.addItemDecoration(new DividerDecoration(context), 0);
		}

		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// Restores the position captured before the swap, so toggling between grid and list keeps
		// roughly the same place.
		recyclerView.scrollToPosition(firstVisiblePosition);
	}


	/**
	 * With grouping, the chosen order applies within each group, so action 1 gives directories Z
	 * to A, then files Z to A; directories never follow files.
	 */
	public static List<FileEntry> sortGroupedFiles(List<FileEntry> input, int sortAction, boolean groupFolders)
	{
		if (!groupFolders)
		{
			return sortFiles(input, sortAction);
		}


		List<FileEntry> groupList1 = new ArrayList<>();
		List<FileEntry> groupList2 = new ArrayList<>();

		int size = input.size();

		for (int index = 0; index < size; index++)
		{
			FileEntry tmp = input.get(index);
			if (tmp.isDirectory)
			{
				groupList1.add(tmp);
			}
			else
			{
				groupList2.add(tmp);
			}
		}

		groupList1 = sortFiles(groupList1, sortAction);
		groupList2 = sortFiles(groupList2, sortAction);

		// The caller's list is cleared and refilled, so it must be mutable, and it is also the
		// list returned.
		input.clear();
		input.addAll(groupList1);
		input.addAll(groupList2);

		return input;
	}


	/**
	 * Returns the path of the first volume whose removable flag equals isRemovable. It returns
	 * null if no volume matches or if any reflective step throws. Volumes reporting a null flag
	 * are skipped.
	 */
	public static String findVolumePath(Context context, boolean isRemovable)
	{
		String ret = null;
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try
		{
			Class<?> c = Class.forName("android.os.storage.StorageVolume");
			Method m1 = sm.getClass().getMethod("getVolumeList");
			Method m2 = c.getMethod("getPath");
			Method m3 = c.getMethod("isRemovable");
			Object result = m1.invoke(sm);

			if (result != null)
			{
				int length = Array.getLength(result);

				for (int i = 0; i < length; i++)
				{
					Object storageVolumeElement = Array.get(result, i);
					String path = (String) m2.invoke(storageVolumeElement);
					Boolean removable = (Boolean) m3.invoke(storageVolumeElement);

					if (removable != null)
					{
						if (isRemovable == removable)
						{
							ret = path;
							break;
						}
					}
				}
			}
		}
		catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Sorts the given list in place and returns it; an action outside 0 to 5 leaves it unchanged.
	 * Descending orders reverse the ascending result, so items with equal keys also end up
	 * reversed.
	 */
	public static List<FileEntry> sortFiles(List<FileEntry> input, int sortAction)
	{
		Comparator<FileEntry> comp = null;

		switch (sortAction)
		{
			// sort by name ascending
			case 0 :
				comp = new SortComparator("name");
				Collections.sort(input, comp);
				break;

			// sort by name descending
			case 1 :
				comp = new SortComparator("name");
				Collections.sort(input, comp);
				Collections.reverse(input);
				break;

			// sort by lastModified date ascending
			case 2 :
				comp = new SortComparator("lastModified");
				Collections.sort(input, comp);
				break;

			// sort by lastModified date descending
			case 3 :
				comp = new SortComparator("lastModified");
				Collections.sort(input, comp);
				Collections.reverse(input);
				break;

			// sort by sizeBytes ascending
			case 4 :
				comp = new SortComparator("sizeBytes");
				Collections.sort(input, comp);
				break;

			// sort by sizeBytes descending
			case 5 :
				comp = new SortComparator("sizeBytes");
				Collections.sort(input, comp);
				Collections.reverse(input);
				break;


			default :
				return input;
		}

		return input;
	}


	/**
	 * Raw comparator whose key picks the comparison: lastModified and sizeBytes compare
	 * numerically. Any other key, such as name, compares names ignoring case.
	 */
	public static class SortComparator implements Comparator
	{
		public String sortKey;


		public SortComparator(String key)
		{
			sortKey = key;
		}


		@Override
		public int compare(Object object1, Object object2)
		{
			FileEntry file1 = (FileEntry) object1;
			FileEntry file2 = (FileEntry) object2;

			if (sortKey.equals("lastModified"))
			{
				Date date1 = new Date(file1.lastModified);
				Date date2 = new Date(file2.lastModified);
				return date1.compareTo(date2);
			}

			else if (sortKey.equals("sizeBytes"))
			{
				Long size1 = Long.valueOf(file1.sizeBytes);
				Long size2 = Long.valueOf(file2.sizeBytes);
				return size1.compareTo(size2);
			}

			// For example, "apple" sorts before "Banana" here, though a case-sensitive compare
			// would put it after.
			return String.valueOf(file1.name).compareToIgnoreCase(String.valueOf(file2.name));
		}
	}
}
