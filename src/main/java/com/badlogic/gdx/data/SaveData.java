/*
 * Holds named values in separate HashMaps by type: booleans, MaskInts, longs, doubles, strings,
 * arrays and maps. The map, array and MaskInt getters create and register an empty entry when a
 * key is missing, while the scalar getters return null or a default. Ints and floats have no pools
 * of their own and are kept widened as long and double. pools() exposes all seven maps in a fixed
 * order, so callers can scan, clear or merge every kind at once.
 */
package com.badlogic.gdx.data;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储类
 *
 */
public class SaveData {
	/**
	 * Set on the first pools() call, and refers to the same map objects as the fields below.
	 */
	Map[] pools;
	Map<String, Map> mapPools;
	Map<String, Array> arrayPools;
	Map<String, MaskInt> maskIntPools;
	Map<String, String> stringPools;
	Map<String, Long> longPools;
	Map<String, Double> doublePools;
	Map<String, Boolean> boolPools;
	
	public boolean isMusicOn = true;
	public boolean isSoundOn = true;
	public SaveData() {
		mapPools = new HashMap<>();
		arrayPools = new HashMap<>();
		maskIntPools = new HashMap<>();
		stringPools = new HashMap<>();
		longPools = new HashMap<>();
		doublePools = new HashMap<>();
		boolPools = new HashMap<>();
	}
	
	/**
	 * The order matters to callers that merge the pools, since a later map overrides an earlier
	 * one for the same key.
	 */
	public Map[] pools() {
		if (pools == null) {
			pools = new Map[] {
				boolPools,
				maskIntPools,
				longPools,
				doublePools,
				stringPools,
				arrayPools,
				mapPools
			};
		}
		
		return pools;
	}
	
	/**
	 * A missing key gets a new empty HashMap that is stored, so changes to the returned map
	 * persist.
	 */
	@SuppressWarnings("unchecked")
	public <K, V> Map<K, V> map(String key) {
		Map val = mapPools.get(key);
		if (val == null) {
			val = new HashMap();
			mapPools.put(key, val);
		}
		return val;
	}
	
	@SuppressWarnings("unchecked")
	public <T> Array<T> array(String key) {
		Array val = arrayPools.get(key);
		if (val == null) {
			val = new Array<>();
			arrayPools.put(key, val);
		}
		return val;
	}
	
	public String string(String key) {
		return stringPools.get(key);
	}
	
	/**
	 * A missing key gets a new MaskInt that is registered before it is returned.
	 */
	public MaskInt maskInt(String key) {
		MaskInt val = maskIntPools.get(key);
		if (val == null) {
			val = new MaskInt();
			maskIntPools.put(key, val);
		}
		return val;
	}
	
	public Long longValue(String key) {
		return longPools.get(key);
	}

	public long longDefault(String key, long defVal) {
		Long val = longValue(key);
		return val == null ? defVal : val;
	}
	
	/**
	 * Long.intValue keeps the low 32 bits, so 4294967297L gives 1.
	 */
	public Integer intValue(String key) {
		Long val = longValue(key);
		return val == null ? null : val.intValue();
	}

	/**
	 * defVal widens to long, and a stored value is cast back to int with the same truncation.
	 */
	public int intDefault(String key, int defVal) {
		return (int) longDefault(key, defVal);
	}
	
	public Double doubleValue(String key) {
		return doublePools.get(key);
	}
	
	public double doubleDefault(String key, double defVal) {
		Double val = doubleValue(key);
		return val == null ? defVal : val;
	}
	
	/**
	 * A stored double is narrowed to float, which can lose precision.
	 */
	public float floatDefault(String key, float defVal) {
		return (float) doubleDefault(key, defVal);
	}
	
	public Float floatValue(String key) {
		Double val = doubleValue(key);
		return val == null ? null : val.floatValue();
	}
	
	public Boolean boolValue(String key) {
		return boolPools.get(key);
	}
	
	/**
	 * A missing key reads as false.
	 */
	public boolean bool(String key) {
		Boolean val = boolValue(key);
		return val == null ? false : val;
	}
	
	public void save(String key, String value) {
		stringPools.put(key, value);
	}
	
	public void save(String key, boolean value) {
		boolPools.put(key, value);
	}
	
	/**
	 * int arguments resolve to this overload and float arguments to the double one below.
	 */
	public void save(String key, long value) {
		longPools.put(key, value);
	}
	
	public void save(String key, double value) {
		doublePools.put(key, value);
	}
	
	public void save(String key, MaskInt value) {
		maskIntPools.put(key, value);
	}
	
	/**
	 * Starts at 3 and adds the entry count of all seven pools, so two strings and one boolean give
	 * 6.
	 */
	public long typeCount() {
		long count = 3;
		for (Map it : pools()) {
			count += it.size();
		}
		
		return count;
	}
}
