package com.badlogic.gdx.oldad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	public static String getContent(String path, String charset) {
		// 执行请求
		String content = "";
		if (Gdx.app.getType() == Application.ApplicationType.iOS && path != null && path.startsWith("http://")) {
			path = path.replace("http://", "https://");
		}
		BufferedInputStream bis = null;
		URL url = null;
		try {
			url = new URL(path);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			// Ten-second connect and read timeouts limit how long a calling thread can block.
			http.setConnectTimeout(10000);
			http.setReadTimeout(10000);

			int response = http.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				// 获取请求返回信息
				bis = new BufferedInputStream(http.getInputStream());
				byte[] buffer = new byte[1024 * 100];
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				int count = 0;
				// Reads until end of stream, then decodes the whole body with the given charset, so a
				// character split between two reads stays whole.
				while (count != -1) {
					count = bis.read(buffer);
					if (count > 0) {
						body.write(buffer, 0, count);
					}
				}
				content = body.toString(charset);
			}
			Gdx.app.log("HttpUtil - getContent -", url.toString() + ":" + response);
		} catch (Exception e) {
			Gdx.app.error("HttpUtil - getContent -", path, e);
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception ex) {
				}
			}
		}
		return content;
	}

	public static void main(String[] args) {
		String str = "https://dfadfdafdfd".replace("http://", "https://");
		System.out.println(str);
	}
}
