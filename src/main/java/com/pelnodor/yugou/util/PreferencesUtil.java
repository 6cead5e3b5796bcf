/*
 * Reads and writes values in the private SharedPreferences file "Constant", fetching it on every
 * call and committing each write synchronously. Besides typed getters and setters, it stores an
 * object as Base64 text of its Java serialization, and saves screen metrics that getTotalScreen
 * copies into AppSession. Two cart-like records share the file. One is a pair of comma-separated
 * strings under storeId and storeNum, kept aligned by index. The other is a JSON array of Store
 * objects under "store", merged by id. Nothing is cached in memory; every lookup decodes the
 * stored text again.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.entity.product.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class PreferencesUtil
{
	private static String PreferenceName = "Constant";

	/**
	 * 取一个String值
	 */
	public static String getStringPreferences(Context context, String key)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		// A missing key yields the empty string, which the store methods below treat as "nothing
		// stored".
		return sharedPreferences.getString(key, "");
	}

	/**
	 * 存一个String值
	 */
	public static void setPreferences(Context context, String key, String data)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, data);
		// commit writes to disk before returning and blocks the calling thread; its success result
		// is ignored here and in every setter.
		editor.commit();
	}

	/**
	 * 取一个boolean值
	 */
	public static boolean getBooleanPreferences(Context context, String key,
	                                            Boolean defValue)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * 存一个boolean值
	 */
	public static void setPreferences(Context context, String key, boolean data)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, data);
		editor.commit();
	}

	/**
	 * 取一个int值
	 */
	public static int getIntPreferences(Context context, String key, int defValue)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defValue);
	}

	/**
	 * 存一个int值
	 */
	public static void setPreferences(Context context, String key, int data)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, data);
		editor.commit();
	}

	/**
	 * 取一个float值
	 */
	public static float getFloatPreferences(Context context, String key,
	                                        float defValue)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		return sharedPreferences.getFloat(key, defValue);
	}

	/**
	 * 存一个float值
	 */
	public static void setPreferences(Context context, String key, float data)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(key, data);
		editor.commit();
	}

	/**
	 * 存boolean值（Boolean类型）
	 */
	public static void setPreferences(Context context, String key,
	                                  Boolean data)
	{
		// A Boolean argument selects this overload over the generic one; putBoolean unboxes it, so
		// a null Boolean throws NullPointerException.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, data);
		editor.commit();
	}

	/**
	 * 存放对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> void setPreferences(Context context, String key, T obj)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (obj == null)
		{// 判断对象是否为空
			// Putting null removes the key, so a later getPreferences or getStringPreferences sees
			// it as absent.
			editor.putString(key, null);
			editor.commit();
		} else
		{
			try
			{
				ByteArrayOutputStream toByte = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(toByte);
				// The object and everything it references must be Serializable; otherwise the
				// IOException is printed and the previous value is kept.
				oos.writeObject(obj);
				String obj64 = new String(Base64.encode(toByte.toByteArray(),
						Base64.DEFAULT));
				editor.putString(key, obj64);
				editor.commit();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/** 获取。此处T的名字尽量与你存放的对象名字保持一直，代码阅读性更强 */
	@SuppressWarnings("unchecked")
	public static <T> T getPreferences(Context context, String key)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		// Returns null when the key is absent or empty and on any read or class error; the cast is
		// unchecked, so a wrong T only fails where the caller uses the result.
		T obj = null;
		try
		{
			String obj64 = sharedPreferences.getString(key, "");
			if (!TextUtils.isEmpty(obj64))
			{
				byte[] base64Bytes = Base64.decode(obj64, Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				obj = (T) ois.readObject();
			}
		} catch (StreamCorruptedException e1)
		{
			e1.printStackTrace();
		} catch (OptionalDataException e1)
		{
			e1.printStackTrace();
		} catch (IOException e1)
		{
			e1.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	public static void getTotalScreen(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		// Keys that were never saved give 0 for all three values.
		AppSession.Wid = sharedPreferences.getInt("width",0);
		AppSession.Hei = sharedPreferences.getInt("height",0);
		AppSession.Den = sharedPreferences.getFloat("density",0);
	}
	public static void setTotalScreen(Context context,int width,int height,float density)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("width",width);
		editor.putInt("height",height);
		editor.putFloat("density",density);
		editor.commit();
	}
	public static final String STOREID = "storeId";
	public static final String STORENUM = "storeNum";

	/**
	 * An existing id gets num added to its count; otherwise both strings grow by one entry. From
	 * storeId "5,9," and storeNum "1,2,", setStore(7,3) gives "5,9,7," and "1,2,3,", and
	 * setStore(9,4) then changes storeNum to "1,6,3,".
	 */
	public static void setStore(Context context, int id, int num)
	{

		if (queryHave(context, id))
		{
			add(context, id, num);
		} else
		{
			String strId = getStringPreferences(context, STOREID);
			setPreferences(context, STOREID, strId + id + ",");
			String strnUM = getStringPreferences(context, STORENUM);
			setPreferences(context, STORENUM, strnUM + num + ",");
		}

	}

	/**
	 * String.split drops trailing empty strings, so the final comma adds no element; an empty
	 * value returns null rather than an empty list, and non-numeric text makes parseInt throw.
	 */
	public static List<Integer> gettStore(Context context, String name)
	{
		List<Integer> list = null;
		String str = getStringPreferences(context, name);
		if (!StringUtil.isEmpty(str))
		{
			String[] strs = str.split(",");
			list = new ArrayList<>();
			for (int i = 0; i < strs.length; i++)
			{
				list.add(Integer.parseInt(strs[i]));
			}
		}
		return list;
	}

	public static void plus(Context context, int id)
	{
		List<Integer> idList = gettStore(context, STOREID);
		List<Integer> numList = gettStore(context, STORENUM);

		for (int i = 0; i < idList.size(); i++)
		{
			if (idList.get(i) == id)
			{

			}

		}
	}

	public static boolean remove(Context context, int id)
	{
		boolean removed = false;
		List<Integer> listId = gettStore(context, STOREID);
		List<Integer> listName = gettStore(context, STORENUM);
		for (int i = 0; i < listId.size(); i++)
		{
			// Comparing an Integer with an int unboxes it, so ids are compared by value.
			if (listId.get(i) == id)
			{
				// The same index is removed from both lists so ids and counts stay paired, and
				// then both strings are rewritten.
				listId.remove(i);
				listName.remove(i);
				saveStoreList(context, STOREID, listId);
				saveStoreList(context, STORENUM, listName);
				removed = true;
				break;
			}
		}
		return removed;
	}

	public static boolean add(Context context, int id, int num)
	{
		boolean added = false;
		List<Integer> listId = gettStore(context, STOREID);
		List<Integer> listName = gettStore(context, STORENUM);
		for (int i = 0; i < listId.size(); i++)
		{
			if (listId.get(i) == id)
			{
				// Only the count changes, so only storeNum is rewritten.
				listName.set(i, listName.get(i) + num);
				saveStoreList(context, STORENUM, listName);
				added = true;
				break;
			}
		}
		return added;
	}

	private static void saveStoreList(Context context, String name, List<Integer> list)
	{
		StringBuilder sb = new StringBuilder();
		for (Integer v : list)
		{
			// Writes each value followed by a comma, the format setStore appends; an empty list is
			// saved as the empty string.
			sb.append(v).append(",");
		}
		setPreferences(context, name, sb.toString());
	}

	/**
	 * Returns false both when nothing is stored and when no entry matches id.
	 */
	public static boolean queryHave(Context context, int id)
	{
		List<Integer> listId = gettStore(context, STOREID);
		if (listId != null)
		{
			for (int i = 0; i < listId.size(); i++)
			{
				if (listId.get(i) == id)
				{
					return true;
				}
			}
		} else
		{
			return false;
		}
		return false;
	}

	/**
	 * With nothing stored, a one-element list is written. Otherwise an entry with the same id has
	 * its count increased; for example, stored {id 3, num 2} plus a store with id 3 and num 1
	 * becomes num 3, and an unknown id is appended.
	 */
	public static void store(Context context, Store store)
	{

		List<Store> list;
		String str = getStringPreferences(context, "store");
		if (str == null || "".equals(str))
		{
			list = new ArrayList<>();
			list.add(store);

		} else
		{
			list = JSON.parseArray(str, Store.class);
			boolean found = false;
			for (Store s : list)
			{
				if (store.getId() == s.getId())
				{
					s.setNum(s.getNum() + store.getNum());
					found = true;
					break;
				}
			}
			// 列表中没有该商品时才追加
			if (!found)
			{
				list.add(store);
			}
		}
		String json = JSON.toJSONString(list);
		setPreferences(context, "store", json);

	}

	/**
	 * @param delete
	 *            true 删除store false更新store信息
	 */
	public static void plus(Context context, Store store, boolean delete)
	{

		{

			List<Store> list;
			String str = getStringPreferences(context, "store");
			list = JSON.parseArray(str, Store.class);

			for (Store f : list)
			{
				if (f.getId() == store.getId())
				{
					// The break after removal is needed because removing from the list during a
					// for-each would make the next iteration throw
					// ConcurrentModificationException.
					if (delete)
					{
						list.remove(f);
						break;
					} else
					{
						// The stored count is lowered by store's num with no lower bound, and the
						// entry stays in the list.
						f.setNum(f.getNum() - store.getNum());
					}
				}
			}
			setPreferences(context, "store", JSON.toJSONString(list));

		}
	}

	/**
	 * Returns ids in stored order, or null instead of an empty list when nothing is stored.
	 */
	public static List<Integer> query(Context context)
	{
		List<Integer> listInt = new ArrayList<>();
		String str = getStringPreferences(context, "store");
		if (!TextUtils.isEmpty(str))
		{
			List<Store> list;
			list = JSON.parseArray(str, Store.class);
			for (Store f : list)
			{
				listInt.add(f.getId());
			}

		} else
		{
			listInt = null;
		}
		return listInt;

	}

}
