// Stand-in for ShareSDK's Platform (an outside sharing and sign-in service that is not rebuilt):
// share() sends nothing and reports onComplete(ACTION_SHARE); showUser() signs in a user made up
// from the platform name ("<name>-user", "<name> user") and reports onComplete(ACTION_USER_INFOR).
// Callbacks go to the listener set at delivery time, on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db.set(null, null, null);
	}

	/**
	 * Ignored here; ShareSDK would switch sign-in through the platform's installed app off or on.
	 */
	public void SSOSetting(boolean disableSSO) {
	}

	public void share(ShareParams params) {
		ShareSDK.lastShared = params;
		ShareSDK.lastSharedPlatform = name;
		report(ACTION_SHARE, new HashMap<String, Object>(), null);
	}

	public void showUser(String account) {
		String id = name + "-user";
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", id);
		res.put("nickname", name + " user");
		res.put("icon", "http://avatar.sharesdk.example/" + id + ".png");
		report(ACTION_USER_INFOR, res, res);
	}

	/** On the main looper: signs in the user given (if any), then tells the current listener. */
	private void report(final int action, final HashMap<String, Object> res,
			final HashMap<String, Object> user) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user != null) {
					db.set((String) user.get("id"), (String) user.get("nickname"), (String) user.get("icon"));
				}
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** What a share carries; the platforms' own ShareParams add nothing to it. */
	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String url;
		public String imageUrl;
		public Bitmap imageData;
		public String site;
		public String siteUrl;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setInstallUrl() {
		}
	}
}
