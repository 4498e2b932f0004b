// Stand-in for the maker's framework library: lists the mounted storage roots (Environment, StorageManager).
package com.obdera.framework.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

public class StorageFinder {
	private final Context context;

	private StorageFinder(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static StorageFinder getInstance(Context context) {
		return new StorageFinder(context);
	}

	/** Absolute paths of the mounted storage roots, the primary one first; empty when none. */
	public String[] getStoragePaths() {
		List<String> paths = new ArrayList<String>();
		if (SdCardUtils.isSdCardMounted()) {
			paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		if (sm != null) {
			List<StorageVolume> volumes = sm.getStorageVolumes();
			if (volumes != null) {
				for (StorageVolume v : volumes) {
					File dir = v.getDirectory();
					if (dir != null && Environment.MEDIA_MOUNTED.equals(v.getState())
							&& !paths.contains(dir.getAbsolutePath())) {
						paths.add(dir.getAbsolutePath());
					}
				}
			}
		}
		return paths.toArray(new String[0]);
	}
}
