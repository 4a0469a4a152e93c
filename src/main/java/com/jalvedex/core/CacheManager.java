package com.jalvedex.core;

import android.app.Application;

import java.io.File;
import java.net.URL;

/**
 * The web pages' HTTP and file caches. Nothing is cached yet, so there is nothing to set up or
 * drop.
 */
public final class CacheManager {

	private static final WebCache webCache = new WebCache();
	private static final FileCacheImage fileCacheImage = new FileCacheImage();

	private CacheManager() {
	}

	public static void initialize(Application application) {
	}

	public static void destroy() {
	}

	public static WebCache getWebCache() {
		return webCache;
	}

	public static FileCacheImage getFileCacheImage() {
		return fileCacheImage;
	}

	/**
	 * Local copies of the web pages and what they refer to. None is kept yet: HTML stays as it
	 * is, so its references stay on the web server.
	 */
	public static final class WebCache {

		public String createLocalRefHtml(String html, URL base, boolean convert, boolean requireSid) {
			return html;
		}

		public String cacheOrBundleContentUri(String absoluteUrl, String url) {
			return null;
		}

		/**
		 * The file name in the app's cache directory.
		 */
		public File getCacheFile(String name) {
			return new File(AppCore.getApplicationContext().getCacheDir(), name);
		}
	}

	/**
	 * Images the pages refer to, kept as files. None is kept yet.
	 */
	public static final class FileCacheImage {

		public File browerCache2(String url) {
			return null;
		}
	}
}
