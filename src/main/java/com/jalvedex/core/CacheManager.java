package com.jalvedex.core;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web pages' caches: files in the app's cache folder "web", at UriConstants.CACHE_PREFIX and
 * their name. A copy of a URL's content is named by the MD5 digest of the URL.
 */
public final class CacheManager {

	private static final WebCache webCache = new WebCache();
	private static final FileCacheImage fileCacheImage = new FileCacheImage();
	static File folder;

	private CacheManager() {
	}

	public static void initialize(Application application) {
		folder = new File(application.getCacheDir(), "web");
		folder.mkdirs();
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
	 * Local copies of what the web pages refer to.
	 */
	public static final class WebCache {
		private static final Pattern REF = Pattern.compile("((?:src|href)\\s*=\\s*)([\"'])([^\"']*)\\2", Pattern.CASE_INSENSITIVE);

		/**
		 * html with each src and href that has a local copy pointing at it, when convert is set;
		 * relative references are taken from base.
		 */
		public String createLocalRefHtml(String html, URL base, boolean convert, boolean requireSid) {
			if (!convert) {
				return html;
			}
			Matcher ref = REF.matcher(html);
			StringBuffer local = new StringBuffer(html.length());
			while (ref.find()) {
				URL url = JsonUtil.createURL(ref.group(3), base);
				String copy = url == null ? null : cacheOrBundleContentUri(url.toString(), ref.group(3));
				ref.appendReplacement(local, Matcher.quoteReplacement(copy == null ? ref.group() : ref.group(1) + ref.group(2) + copy + ref.group(2)));
			}
			return ref.appendTail(local).toString();
		}

		/**
		 * The URL of the local copy of absoluteUrl; null when there is none.
		 */
		public String cacheOrBundleContentUri(String absoluteUrl, String url) {
			String name = HashUtil.md5(absoluteUrl);
			return getCacheFile(name).exists() ? UriConstants.CACHE_PREFIX + name : null;
		}

		/**
		 * The file name in the app's cache directory.
		 */
		public File getCacheFile(String name) {
			return new File(folder, name);
		}
	}

	/**
	 * Images the pages refer to, kept as files of the web cache.
	 */
	public static final class FileCacheImage {

		/**
		 * The file of the image at url, relative to the web server's address; fetched into the
		 * cache when it is not there yet. null when that fails.
		 */
		public File getImageFile(String url) {
			URL image = JsonUtil.createURL(url, JsonUtil.createURL(AppConfig.getInstance().getWebBaseUrl(), null));
			try {
				File file = webCache.getCacheFile(HashUtil.md5(image.toString()));
				if (!file.exists()) {
					byte[] data = PapayaWebView.fetch(image);
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				}
				return file;
			} catch (Exception e) {
				Logger.w(e, "Failed to cache %s", url);
				return null;
			}
		}
	}
}
