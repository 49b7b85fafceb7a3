/*
 * Keeps preference values in memory in a SaveData and writes the whole of it, through a shared
 * SaveDataOperation, to a file under the local storage path. preferenceOf caches one instance per
 * file name. The first call loads the file, or, if there is no file, starts empty, can copy the
 * platform preferences of the same name, and writes the file at once. Puts, removes and clears
 * change only memory until flush rewrites the file.
 */
package com.badlogic.gdx.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.apis.SaveDataOperation;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

/**
 * 自实现修改本地存储
 *
 */
public class PreferenceBin implements Preferences{
	/**
	 * Shared by every instance: load turns the file stream into a SaveData, and save writes one
	 * back.
	 */
	static final SaveDataOperation OPERATE = new DefaultSaveDataOperation();
	
	/**
	 * Later calls with the same name return the cached instance without reading the file, so every
	 * caller shares one in-memory data set.
	 */
	static final Map<String, PreferenceBin> CACHE_POOL = new HashMap<>();
	public static PreferenceBin preferenceOf(String fileName) {
		return preferenceOf(fileName, false);
	}
	/**
	 * With check true, a missing file is seeded from the platform preferences named fileName. When
	 * the file already exists, check has no effect.
	 */
	public static PreferenceBin preferenceOf(String fileName, boolean check) {
		if (CACHE_POOL.containsKey(fileName)) {
			return CACHE_POOL.get(fileName);
		}
		
		PreferenceBin preferences = new PreferenceBin();
		CACHE_POOL.put(fileName, preferences);
		// flush writes to this same path, which is the local storage path and fileName joined by a
		// slash.
		preferences.filePath = Gdx.files.getLocalStoragePath().concat("/").concat(fileName);
		
		FileHandle bin = Gdx.files.absolute(preferences.filePath);
		if (! bin.exists()) {
			preferences.data = new SaveData();
			
			if (check) {
				Preferences origin = Gdx.app.getPreferences(fileName);
				// The copy goes through put(Map), so string values that parse as numbers or
				// booleans also land in those pools.
				preferences.put(origin.get());
			}
			
			// Writing at once creates the file, so the next process loads it instead of seeding
			// again.
			preferences.flush();
		}else {
			preferences.data = OPERATE.load(bin.read());
		}
		return preferences;
	}
	
	String filePath;
	SaveData data;
	
	@Override
	public Preferences putBoolean(String key, boolean val) {
		data.save(key, val);
		return this;
	}
	
	/**
	 * The int widens to long and goes to the same pool putLong uses.
	 */
	@Override
	public Preferences putInteger(String key, int val) {
		data.save(key, val);
		return this;
	}
	
	@Override
	public Preferences putLong(String key, long val) {
		data.save(key, val);
		return this;
	}
	
	/**
	 * The float widens to double and goes to the double pool.
	 */
	@Override
	public Preferences putFloat(String key, float val) {
		data.save(key, val);
		return this;
	}
	
	@Override
	public Preferences putString(String key, String val) {
		data.save(key, val);
		return this;
	}
	
	/**
	 * Each value goes to the pool for its type. Values of any other type are skipped.
	 */
	@Override
	public Preferences put(Map<String, ?> vals) {
		for (Map.Entry<String, ?> entry : vals.entrySet()) {
			if (entry.getValue() instanceof Boolean) {
				putBoolean(entry.getKey(), (Boolean) entry.getValue());
			}else if (entry.getValue() instanceof Integer) {
				putInteger(entry.getKey(), (Integer) entry.getValue());
			}else if (entry.getValue() instanceof Long) {
				putLong(entry.getKey(), (Long) entry.getValue());
			}else if (entry.getValue() instanceof Float) {
				putFloat(entry.getKey(), (Float) entry.getValue());
			}else if (entry.getValue() instanceof String) {
				// A string is also parsed. "5" is stored as long 5, double 5.0 and string "5".
				// "1.5" fails parseLong, so it lands only in the double and string pools. "true"
				// and "false" also set the boolean pool.
				String strVal = (String) entry.getValue();
				
				try {
					Long numL = Long.parseLong(strVal);
					putLong(entry.getKey(), numL);
				}catch (Exception e) {}
				
				try {
					Float numF = Float.parseFloat(strVal);
					putFloat(entry.getKey(), numF);
				}catch (Exception e) {}
				
				if ("false".equals(strVal)) {
					putBoolean(entry.getKey(), false);
				}else if ("true".equals(strVal)) {
					putBoolean(entry.getKey(), true);
				}
				
				putString(entry.getKey(), (String) entry.getValue());
			}
		}
		return this;
	}
	
	@Override
	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}
	
	@Override
	public int getInteger(String key) {
		return getInteger(key, 0);
	}
	
	@Override
	public long getLong(String key) {
		return getLong(key, 0L);
	}
	
	@Override
	public float getFloat(String key) {
		return getFloat(key, 0f);
	}
	
	@Override
	public String getString(String key) {
		return data.string(key);
	}
	
	@Override
	public boolean getBoolean(String key, boolean defValue) {
		Boolean val = data.boolValue(key);
		if (val == null) {
			return defValue;
		}
		return val;
	}
	
	/**
	 * Reads the long pool and casts to int, so a long outside int range keeps only its low 32
	 * bits.
	 */
	@Override
	public int getInteger(String key, int defValue) {
		return data.intDefault(key, defValue);
	}
	
	@Override
	public long getLong(String key, long defValue) {
		return data.longDefault(key, defValue);
	}
	
	/**
	 * Reads the double pool and narrows the result to float.
	 */
	@Override
	public float getFloat(String key, float defValue) {
		return data.floatDefault(key, defValue);
	}
	
	/**
	 * Only the string pool is read, so a key stored only as a number returns defValue.
	 */
	@Override
	public String getString(String key, String defValue) {
		String value = data.string(key);
		if (value == null) {
			return defValue;
		}
		return value;
	}
	
	/**
	 * Merges the pools in SaveData.pools() order, and a later pool overwrites an earlier one for
	 * the same key. After put of "5", get returns "5" rather than 5L or 5.0.
	 */
	@Override
	public Map<String, ?> get() {
		Map vals = new HashMap();
		
		Map[] pools = data.pools();
		for (Map item : pools) {
			vals.putAll(item);
		}
		
		return vals;
	}
	
	/**
	 * True when any pool holds the key, including the map, array and MaskInt pools.
	 */
	@Override
	public boolean contains(String key) {
		Map[] pools = data.pools();
		for (Map it : pools) {
			if (it.containsKey(key)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Changes only memory. The file keeps its old contents until flush.
	 */
	@Override
	public void clear() {
		Map[] pools = data.pools();
		for (Map item : pools) {
			item.clear();
		}
	}
	
	@Override
	public void remove(String key) {
		Map[] pools = data.pools();
		for (Map item : pools) {
			item.remove(key);
		}
	}
	
	/**
	 * write(false) overwrites the file with the full current data rather than appending.
	 */
	@Override
	public void flush() {
		FileHandle bin = Gdx.files.absolute(filePath);
		
		OPERATE.save(data, bin.write(false));
	}
	
	/**
	 * Changes made through the returned object are saved by the next flush, like any put.
	 */
	public SaveData saveData() {
		return data;
	}
}
