/*
 * Sets up process-wide services at startup and keeps shared values in static fields.
 * attachBaseContext installs MultiDex first. onCreate then enables the push agent, creates the
 * fragment map, installs injection, configures the image loader and loads four fonts from assets.
 * initImageLoader also computes imageHeight and scale, which other code reads through the static
 * getters; both stay zero until it runs. Because the fields are static, every setter overwrites
 * the value for all callers, including the instance setter for typefaces.
 */
package com.pelnodor.yugou.util;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.pelnodor.yugou.ui.fragment.BaseFragment;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.PushAgent;
import com.android.pc.util.Handler_Inject;

import java.io.File;
import java.util.HashMap;

public class MyApplication extends Application
{
	String device_token;
	/**
	 * Created fresh in onCreate, so it is null before the application starts and emptied on each
	 * process start.
	 */
	public static HashMap<String, BaseFragment> hashMap;

	public static DisplayImageOptions getOptions()
	{
		return options;
	}

	public static void setOptions(DisplayImageOptions options)
	{
		MyApplication.options = options;
	}

	private static int imageHeight;
	private static float scale;
	private static Typeface[] typeface;
	private static DisplayImageOptions options;

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Installed in attachBaseContext so classes in secondary dex files can load during the
		// rest of startup.
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.enable();
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		hashMap = new HashMap<>();
		Handler_Inject.install(this);
		initImageLoader(getApplicationContext());
		// 关闭友盟日志
		com.umeng.socialize.utils.Log.LOG = false;
		initTypeface(getApplicationContext());
	}

	public static void initImageLoader(Context context)
	{

		// Screen height less the dip2px value for 116 and the status bar height, computed once per
		// initImageLoader call.
		imageHeight = WindowManagerUtil.getHeight(context)
				- ZZScUtil.dip2px(context, 116)
				- ZZScUtil.getStatusBarHeight(context);
		// The 640.0f divisor forces float division; a 1080 px width with a 30 px margin gives 1050
		// / 640 = 1.640625.
		scale = (WindowManagerUtil.getWith(context) - ZZScUtil.dip2px(context,
				10)) / 640.0f;
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		// Downloads use three threads just below normal priority and run in LIFO order, so the
		// most recently requested image loads first; disk files are named by the MD5 of their URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheSizePercentage(13)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.threadPoolSize(3)
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024)
				// 2Mb
				.discCacheSize(50 * 1024 * 1024)
				// 50Mb
				.memoryCacheExtraOptions(640, 1040)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(80)
				// 缓存的文件数量
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context))
				.imageDecoder(new BaseImageDecoder(true))
				.discCache(new UnlimitedDiscCache(cacheDir))
				.build();
		// ImageLoader is a singleton, and it must be initialised this way before any display call
		// anywhere in the app.
		ImageLoader.getInstance().init(config);
		// The default options returned by getOptions cache in memory and on disk, scale exactly,
		// honour Exif orientation and decode to RGB_565, which takes 2 bytes per pixel instead of
		// 4.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	public void initTypeface(Context con)
	{
		// Indices 0 to 3 hold the fonts one, two, three and four in that order; createFromAsset
		// throws if an asset file is absent.
		typeface = new Typeface[4];
		Typeface typeface1;
		AssetManager asset = con.getAssets();
		typeface1 = Typeface
				.createFromAsset(asset, "fonts/one.TTF");
		typeface[0] = typeface1;
		typeface1 = Typeface
				.createFromAsset(asset, "fonts/two.TTF");
		typeface[1] = typeface1;
		typeface1 = Typeface
				.createFromAsset(asset, "fonts/three.TTF");
		typeface[2] = typeface1;
		typeface1 = Typeface
				.createFromAsset(asset, "fonts/four.TTF");
		typeface[3] = typeface1;
	}

	/**
	 * Returns the shared static array, which is null until initTypeface has run.
	 */
	public Typeface[] getTypeface()
	{
		return typeface;
	}

	public void setTypeface(Typeface[] typeface)
	{
		MyApplication.typeface = typeface;
	}

	public static int getImageHeight()
	{
		return imageHeight;
	}

	public static void setImageHeight(int imageHeight)
	{
		MyApplication.imageHeight = imageHeight;
	}

	public static float getScale()
	{
		return scale;
	}

	public static void setScale(float scale)
	{
		MyApplication.scale = scale;
	}
}
