package com.badlogic.gdx.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.StringUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自实现修改本地存储
 *
 */
public class PreferenceMix implements Preferences{
	/**
	 * The mixing step shifts a character's index within this alphabet, and the offset and check
	 * characters are taken from it. Any character the hex step emits (digits, A-F and '#') has to
	 * be present here, or MIX_POS_MAP.get returns null and unboxing throws.
	 */
	public static final String MIX_CHARS = "$rDTohA5NayB1Q3Ie4Rs08qOSk27l6xGt9WEHcmdbVgwF@pjLPXiKZfU#MunJCvzY";
	
	/**
	 * Hex text shorter than this is padded with random hex digits. Changing it affects every later
	 * encode.
	 */
	public static int stringMinLength = 5;
	/**
	 * Masking gives 0 to 255 instead of a negative value, so num >> 4 and num & 0x0F both index
	 * CHARS within 0 to 15.
	 */
	public static int toUnsignedInt(byte byteVal) {
		return byteVal & 0xFF;
	}
	
	static final String CHARS = "0123456789ABCDEF";
	/**
	 * Created on the first encodeKey and reused afterwards; digest resets it after each hash.
	 */
	static MessageDigest md5;
	/**
	 * Keyed by the unencoded file name.
	 */
	static final Map<String, PreferenceMix> CACHE_POOL = new HashMap<>();
	static final Map<Character, Integer> MIX_POS_MAP = new HashMap<>();
	/**
	 * Remembers each key's hash so repeated lookups skip MD5.
	 */
	static final Map<String, String> MD5_KEY =new HashMap<>();
	static final Charset CHARSET = Charset.forName("UTF-8");
	/**
	 * Its presence in a mixed store marks that the plain preferences were already copied in.
	 */
	public static final String CHECK_NO_MIXED_FIELD = "#CheckNoMixed";
	static {
		
		// Builds the reverse lookup from a character to its index, used by both mixing directions.
		for (int i = 0, count = MIX_CHARS.length(); i < count; i++) {
			MIX_POS_MAP.put(MIX_CHARS.charAt(i), i);
		}
	}
	
	public static PreferenceMix preferenceOf(String charFileName) {
		return preferenceOf(charFileName, false);
	}
	/**
	 * With check true and no marker in the mixed store, the plain preferences named charFileName
	 * are copied in encoded form. The marker is then written with the current time and flushed, so
	 * the copy happens once per store.
	 */
	public static PreferenceMix preferenceOf(String charFileName, boolean check) {
		if (CACHE_POOL.containsKey(charFileName)) {
			// A null cached entry falls through, and a new instance replaces it.
			PreferenceMix m = CACHE_POOL.get(charFileName);
			if (m != null) {
				return m;
			}
		}
		
		Preferences pf = Gdx.app.getPreferences(encodeKey(charFileName));
		PreferenceMix preferences = new PreferenceMix();
		preferences.srcPF = pf;
		
		
		if (check && preferences.getString(CHECK_NO_MIXED_FIELD, null) == null) {
			Preferences origin = Gdx.app.getPreferences(charFileName);
			preferences.put(origin.get());
			preferences.putLong(CHECK_NO_MIXED_FIELD, System.currentTimeMillis());
			
			preferences.flush();
		}
		
		CACHE_POOL.put(charFileName, preferences);
		return preferences;
	}
	
	/**
	 * Returns the 32-character uppercase hex MD5 of the key's UTF-8 bytes, caching it. If MD5 is
	 * unavailable, returns the key unchanged.
	 */
	public static String encodeKey(String key) {
		if (MD5_KEY.containsKey(key)) {
			return MD5_KEY.get(key);
		}
		
		
		if (md5 == null) {
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		
		if (md5 == null) {
			return key;
		}
		
		byte[] keyBs = md5.digest(key.getBytes(CHARSET));
		
		StringBuilder sBuilder = new StringBuilder((keyBs.length << 1));
		for (int k = 0; k < keyBs.length; k++) {
			int num = toUnsignedInt(keyBs[k]);
			
			sBuilder.append(CHARS.charAt(num >> 4));
			sBuilder.append(CHARS.charAt(num & 0x0F));
		}
		String encodedKey = sBuilder.toString();
		MD5_KEY.put(key, encodedKey);
		return encodedKey;
	}
	
	/**
	 * Adds the key's bytes, repeated cyclically, to the value's bytes, wrapping at 256. With key
	 * "ab" (97, 98) and value "AB" (65, 66) the results are 162 and 164, so the hex before mixing
	 * is "2#A2A4". decode subtracts the same bytes. A non-empty value needs a non-empty key, since
	 * keyBytes[0] is read.
	 */
	public static String encode(String key, String encodeValue, int defAt) {
		byte[] keyBytes = key.getBytes(CHARSET);
		byte[] valBytes = encodeValue.getBytes(CHARSET);
		int keyIndex = 0;
		for (int i = 0, count = valBytes.length; i < count; i++) {
			valBytes[i] = (byte) (valBytes[i] + keyBytes[keyIndex++]);
			if (keyIndex >= keyBytes.length) {
				keyIndex = 0;
			}
		}
		String encode = stringToHexWithLengthCheck(valBytes);
		return stringMixWithMixChars(encode, defAt);
	}
	
	/**
	 * Returns null when the text is shorter than two characters, when the check character does not
	 * match, or when the byte count cannot be read.
	 */
	public static String decode(String key, String decodeValue) {
		if (decodeValue == null || decodeValue.length() < 2) {
			return null;
		}
		
		int check = 0;
		// This is the same sum stringMixWithMixChars takes before it appends the check character:
		// every character except the last.
		for (int i = 0; i < decodeValue.length() - 1; i++) {
			check += decodeValue.charAt(i);
		}
		int checkIndex = check > MIX_CHARS.length() ? check % MIX_CHARS.length() : check;
		
		if (decodeValue.charAt(decodeValue.length() - 1) != MIX_CHARS.charAt(checkIndex)) {
			return null;
		}
		
		decodeValue = stringUnMixWithMixChars(decodeValue);
		byte[] valByte = stringHexRevert(decodeValue);
		if (valByte == null) {
			return null;
		}
		
		byte[] keyBytes = key.getBytes(CHARSET);
		int keyIndex = 0;
		for (int i = 0, count = valByte.length; i < count; i++) {
			valByte[i] = (byte) (valByte[i] - keyBytes[keyIndex++]);
			if (keyIndex >= keyBytes.length) {
				keyIndex = 0;
			}
		}
		
		return new String(valByte, CHARSET);
	}
	
	/**
	 * The offset character sits second from the end. Each earlier character's index loses its
	 * position and the offset. MIX_CHARS.length() is added until the index is non-negative,
	 * because position plus offset can exceed one alphabet length.
	 */
	public static String stringUnMixWithMixChars(String splite2) {
		int atCharVal = splite2.length() - 2;
		atCharVal = MIX_POS_MAP.get(splite2.charAt(atCharVal));
		
		StringBuilder 份 = new StringBuilder(splite2.length() - 2);
		for (int i = 0, count = splite2.length() - 2; i < count; i++) {
			int valIndex = MIX_POS_MAP.get(splite2.charAt(i)) - i - atCharVal;
			while (valIndex < 0) {
				valIndex += MIX_CHARS.length();
			}
			
			份.append(MIX_CHARS.charAt(valIndex));
		}
		
		return 份.toString();
	}
	
	/**
	 * Moves character i forward by i plus an offset, modulo MIX_CHARS.length(), then appends the
	 * offset character and a check character. putString passes -1, so the offset is random and the
	 * same value encodes differently on each write. Otherwise the offset is the character sum
	 * modulo the text length.
	 */
	public static String stringMixWithMixChars(String splite, int defAt) {
		int atCharVal;
		StringBuilder 份 = new StringBuilder(splite.length()); 
		if (defAt < 0) {
			atCharVal = RandomUtil.randInt(MIX_CHARS.length());
		}else {
			atCharVal = 0;
			for (int i = 0; i < splite.length(); i++) {
				atCharVal += splite.charAt(i);
			}
			atCharVal = atCharVal % splite.length();
		}
		
		for (int i = 0; i < splite.length(); i++) {
			int psVar = MIX_POS_MAP.get(splite.charAt(i)) + i + atCharVal;
			
			if (psVar >= MIX_CHARS.length()) {
				psVar = psVar % MIX_CHARS.length();
			}
			份.append(MIX_CHARS.charAt(psVar));
		}
		
		份.append(MIX_CHARS.charAt(atCharVal));
		
		// The check sum covers the mixed text and the offset character.
		int check = 0;
		for (int i = 0; i < 份.length(); i++) {
			check += 份.charAt(i);
		}
		check = check > MIX_CHARS.length() ? check % MIX_CHARS.length() : check;
		份.append(MIX_CHARS.charAt(check));
		return 份.toString();
	}
	
	public static byte[] stringHexRevert(String valString) {
		// The text before '#' is the byte count. Only that many hex pairs are read, so padding
		// after them is ignored. A count of 0, as for an empty value, gives no bytes; an unreadable
		// count gives null.
		int at = valString.indexOf('#');
		int valLen = StringUtil.parseInt(valString.substring(0, at), -1);
		if (valLen < 0) return null;
		byte[] valByte = new byte[valLen];
		int valAt = 0;
		for (int i = at + 1, count = i + valLen * 2; i < count;) {
			char a1c = valString.charAt(i++);
			char a2c = valString.charAt(i++);
			// CHARS.indexOf turns an uppercase hex digit into 0 to 15.
			valByte[valAt++] = (byte) ((CHARS.indexOf(a1c) << 4) | CHARS.indexOf(a2c));
		}
		return valByte;
	}
	
	/**
	 * Writes the decimal byte count, then '#', then two uppercase hex digits per byte. An empty
	 * value gives "0#", which is padded to stringMinLength with random digits that stringHexRevert
	 * skips.
	 */
	public static String stringToHexWithLengthCheck(byte[] datas) {
		StringBuilder sBuilder = new StringBuilder((datas.length << 1) + 2);
		sBuilder.append(datas.length);
		sBuilder.append('#');
		for (int j = 0; j < datas.length; j++) {
			int num = toUnsignedInt(datas[j]);
			
			sBuilder.append(CHARS.charAt(num >> 4));
			sBuilder.append(CHARS.charAt(num & 0x0F));
		}
		if (sBuilder.length() < stringMinLength) {
			int count = stringMinLength - sBuilder.length();
			for (int i = 0; i < count; i++) {
				sBuilder.append(CHARS.charAt(RandomUtil.randInt(CHARS.length())));
			}
		}
		return sBuilder.toString();
	}
	
	/**
	 * Backing platform store, holding hashed keys and encoded text values.
	 */
	private Preferences srcPF;
	
	/**
	 * Stores the value's text, so the typed getters have to parse it back.
	 */
	@Override
	public Preferences putBoolean(String key, boolean val) {
		putString(key, Boolean.valueOf(val).toString());
		return this;
	}
	
	@Override
	public Preferences putInteger(String key, int val) {
		putString(key, Integer.valueOf(val).toString());
		return this;
	}
	
	@Override
	public Preferences putLong(String key, long val) {
		putString(key, Long.valueOf(val).toString());
		return this;
	}
	
	@Override
	public Preferences putFloat(String key, float val) {
		putString(key, Float.valueOf(val).toString());
		return this;
	}
	
	/**
	 * The key is hashed for storage, and the original key also drives the byte shifts.
	 */
	@Override
	public Preferences putString(String key, String val) {
		srcPF.putString(encodeKey(key), encode(key, val, -1));
		return this;
	}
	
	/**
	 * Values of any other type, such as Double, are skipped.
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
			}else if (entry.getValue() instanceof String) {
				putString(entry.getKey(), (String) entry.getValue());
			}else if (entry.getValue() instanceof Float) {
				putFloat(entry.getKey(), (Float) entry.getValue());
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
	
	/**
	 * An absent key gives null, and a value that fails the check decodes to null.
	 */
	@Override
	public String getString(String key) {
		String value = srcPF.getString(encodeKey(key));
		if (value == null) {
			return value;
		}
		return decode(key, value);
	}
	
	/**
	 * An empty stored string counts as absent. A null decode parses to false.
	 */
	@Override
	public boolean getBoolean(String key, boolean defValue) {
		String value = srcPF.getString(encodeKey(key));
		if (value != null && !value.isEmpty()) {
			return Boolean.parseBoolean(decode(key, value));
		}
		return defValue;
	}
	
	/**
	 * Decoded text that is not an integer, including a null from a failed check, makes parseInt
	 * throw NumberFormatException.
	 */
	@Override
	public int getInteger(String key, int defValue) {
		String value = srcPF.getString(encodeKey(key));
		if (value != null && !value.isEmpty()) {
			return Integer.parseInt(decode(key, value));
		}
		return defValue;
	}
	
	/**
	 * As with getInteger, non-numeric or null decoded text makes parseLong throw
	 * NumberFormatException.
	 */
	@Override
	public long getLong(String key, long defValue) {
		String value = srcPF.getString(encodeKey(key));
		if (value != null && !value.isEmpty()) {
			return Long.parseLong(decode(key, value));
		}
		return defValue;
	}
	
	/**
	 * A null decode makes parseFloat throw NullPointerException, and non-numeric text makes it
	 * throw NumberFormatException.
	 */
	@Override
	public float getFloat(String key, float defValue) {
		String value = srcPF.getString(encodeKey(key));
		if (value != null && !value.isEmpty()) {
			return Float.parseFloat(decode(key, value));
		}
		return defValue;
	}
	
	@Override
	public String getString(String key, String defValue) {
		String value = srcPF.getString(encodeKey(key));
		if (value == null || value.isEmpty()) {
			return defValue;
		}
		return decode(key, value);
	}
	
	/**
	 * Keys stay hashed and values stay encoded. Only toString is applied.
	 */
	@Override
	public Map<String, ?> get() {
		Map vals = new HashMap();
		Map<String, ?> srcVals = srcPF.get();
		for (Map.Entry<String, ?> entry : srcVals.entrySet()) {
			vals.put(entry.getKey(), entry.getValue().toString());
		}
		
		return vals;
	}
	
	@Override
	public boolean contains(String key) {
		return srcPF.contains(encodeKey(key));
	}
	
	/**
	 * Empties the whole backing store, marker included, so an instance built later with check true
	 * copies the plain preferences again.
	 */
	@Override
	public void clear() {
		srcPF.clear();
	}
	
	@Override
	public void remove(String key) {
		srcPF.remove(encodeKey(key));
	}
	
	@Override
	public void flush() {
		srcPF.flush();
	}
}
