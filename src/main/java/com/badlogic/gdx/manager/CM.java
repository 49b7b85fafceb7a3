/*
 * Loads tab-separated config tables into per-class maps keyed by id and serves them through static
 * methods backed by a lazily created singleton. isReadEncode picks one of two ConfigLoader
 * objects: one LZMA-decompresses the whole file into memory, the other strips a UTF-8 BOM.
 * _loadConfig reads the header row as column names, turns each later row into a name-to-value map
 * and lets a new Config instance parse it. loadConfig must run for a class before config or
 * configMap can find it.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.apis.ConfigLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.compression.Lzma;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CM {
	private static final String TAG = "ConfigManager:CM";
	private static CM instance;
	/**
	 * Maps each Config class to its id-to-instance table; reloading the same class replaces the
	 * whole table.
	 */
	private Map<Class<? extends Config>, Map> configs = new HashMap<Class<? extends Config>, Map>();
	/** UTF8的BOM头 */
	public static final byte[] UTF8BOM = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
	/** 设定是否使用加密配置文件 */
	public static boolean isReadEncode = false;
	/**
	 * When true, loading logs the file path, the header columns and every parsed row.
	 */
	public static boolean isLogOutConfigData = false;
	public static ConfigLoader defaultEncodeLoader = new ConfigLoader() {
		@Override
		public InputStream getFileInputStream(FileHandle fh) throws IOException {
			InputStream fileInputStream = fh.read();
			InputStream dInputStream = null;
			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				// The decompressed content is held in memory; if decompression throws, the trace
				// is printed and null is returned, which _loadConfig treats as nothing to load.
				Lzma.decompress(fileInputStream, bo);
				dInputStream = new ByteArrayInputStream(bo.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fileInputStream.close();
			}
			return dInputStream;
		}
	};
	public static ConfigLoader defaultNoEncodeLoader = new ConfigLoader() {

		@Override
		public InputStream getFileInputStream(FileHandle fileHandle) throws IOException {
			InputStream inputStream = null;
			inputStream = fileHandle.read();
			boolean hasBom = true;
			byte[] bom = new byte[UTF8BOM.length];// 取出与BOM等长的字节，判断是否是带BOM的UTF-8文件
			inputStream.read(bom, 0, bom.length);
			for (int i = 0; i < UTF8BOM.length; i++) {
				if (bom[i] != UTF8BOM[i]) {
					hasBom = false;
					break;
				}
			}
			// Without a BOM the bytes already read would be lost, so the file is reopened from the
			// start; with a BOM the stream is returned positioned just after it.
			if (!hasBom) {
				inputStream.close();
				inputStream = fileHandle.read();
			} else {
				if (isLogOutConfigData)
					GM.logger.log(TAG, "[" + fileHandle.name() + "");
			}
			return inputStream;
		}
	};

	/**
	 * Runs AppChecker.checkIds before first construction; after dispose the next call builds a
	 * new, empty instance.
	 */
	private static CM getInstance() {
		if (instance == null) {
			AppChecker.checkIds();
			instance = new CM();
		}
		return instance;
	}

	public static void dispose() {
		if (instance != null){
			instance._dispose();
			instance = null;
		}
	}

	public static void loadConfig(Class<? extends Config> clazz, String fileName) {
		getInstance()._loadConfig(clazz, fileName);
	}

	/**
	 * _getConfig throws when the class was never loaded; for a loaded class without this id the
	 * result is null, which is logged and returned.
	 */
	public static <T extends Config> T config(Class<T> clazz, int id) {
		T config = getInstance()._getConfig(clazz, id);
		if (config == null) {
			GM.logger.error(TAG, "loadConfig faild! config[" + clazz.getName() + ""+id+"] not found or loaded!");
		}
		return config;
	}

	public static <T extends Config> Map<Integer, T> configMap(Class<T> clazz) {
		// Null when the class has not been loaded.
		return getInstance().configs.get(clazz);
	}

	private void _dispose() {
		configs.clear();
	}

	public <T extends Config> void _loadConfig(Class<T> clazz, String path) {
		InputStream fis = null;
		BufferedReader reader = null;
		try {
			if (isLogOutConfigData)
				GM.logger.log(TAG, "Load Config:" + path);
			FileHandle fh = null;
			if (isReadEncode) {
				fh = RM.getFile(path + "");
			} else {
				fh = RM.getFile(path);
			}
			if (isReadEncode) {
				fis = defaultEncodeLoader.getFileInputStream(fh);
			} else {
				fis = defaultNoEncodeLoader.getFileInputStream(fh);
			}
			if (fis == null) {
				GM.logger.log(TAG, "ConfigLoader.getInputStream return null!!.");
				return;
			}

			// 读取配置前检测应用id
			AppChecker.checkIds();
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			String columnLine = reader.readLine();
			if (isLogOutConfigData)
				GM.logger.log(TAG, "Fields:");
			// An empty file makes columnLine null, so split throws and the outer catch prints the
			// trace without storing anything.
			String[] columnNames = columnLine.split("\t");
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = columnNames[i].trim();
			}
			if (isLogOutConfigData)
				GM.logger.log(TAG, Arrays.toString(columnNames));
			if (columnNames.length < 2)
				throw new IllegalArgumentException("Unknow Config!");
			String line = null;
			// Rows are collected in a local map that is stored only after the loop, so an
			// exception on any row leaves the previous table for this class in place. A later row
			// with the same id replaces the earlier one.
			Map<Integer, T> configs = new HashMap<Integer, T>();
			while ((line = reader.readLine()) != null) {
				if (line.isEmpty()) {
					continue;
				}
				Map fieldValues = readFields(line, columnNames);
				T config = clazz.newInstance();
				boolean isRead = config.readData(fieldValues);
				if (!isRead) {
					System.err.println("Config File Error! .." + line);
					System.err.println("ReadConfig[" + path + "] Error! DataLine:" + line);
				} else {
					configs.put(config.getId(), config);
					if (isLogOutConfigData)
						GM.logger.log(TAG, "" + config.getId() + " : " + fieldValues);
				}
			}
			this.configs.put(clazz, configs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Values are paired with columns by position, and columns past the row's last value get an
	 * empty string. With columns [id, name, hp], the row "3\tbob" gives {id=3, name=bob, hp=};
	 * split drops trailing empty cells, so "3\tbob\t\t" gives the same map.
	 */
	private Map<String, String> readFields(String line, String[] columnNames) {
		String[] values = line.split("\t");
		Map<String, String> fields = new HashMap<String, String>();
		for (int i = 0; i < columnNames.length; i++) {
			if (values.length <= i) {
				fields.put(columnNames[i], "");
			} else {
				fields.put(columnNames[i], values[i].trim());
			}
		}
		return fields;
	}

	public <T> T _getConfig(Class<T> clazz, int id) {
		if (!configs.containsKey(clazz)) {
			throw new InvalidParameterException("没有找到配置项[" + clazz.getName() + "" + id + "]");
		}
		return (T) configs.get(clazz).get(id);
	}
}
