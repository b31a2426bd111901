/*
 * Holds the single process-wide table from URL to mapper, plus a flag telling whether the table
 * has been filled. Keys are stored and looked up without one leading slash, so /api/all.do and
 * api/all.do reach the same entry.
 */
package lanneno.api.dispatcher.base;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 映射表缓存单例
 *
 */
public class JAPIMapperCache
{

	private boolean													canUse	= false;

	private ConcurrentHashMap<String, JAPIURLMapper>	cacheMap	= new ConcurrentHashMap<String, JAPIURLMapper>();

	/**
	 * 懒汉
	 *
	 */
	private static final class Holder
	{
		/**
		 * Created when Holder is first touched, which the JVM does once and thread-safely.
		 */
		private static final JAPIMapperCache ins	= new JAPIMapperCache();
	}

	/**
	 * 单例接口
	 * 
	 * @return
	 */
	public static JAPIMapperCache getInstance()
	{
		return Holder.ins;
	}

	/**
	 * 判断是否可用
	 * 
	 * @return
	 */
	public boolean isOK()
	{
		return canUse;
	}

	/**
	 * 设置是否可用
	 * 
	 * @param canuse
	 */
	public void setOK( boolean canuse )
	{
		canUse = canuse;
	}

	/**
	 * 根据URL获得映射关系
	 * 
	 * @param url
	 * @return
	 */
	public JAPIURLMapper getMapper( String url )
	{
		if ( url.startsWith("/") )
			url = url.substring(1);
		return cacheMap.get(url);
	}

	/**
	 * 建立映射关系
	 * 
	 * @param url
	 * @param mapper
	 */
	public JAPIURLMapper saveMapper( String url, JAPIURLMapper mapper )
	{
		if ( url.startsWith("/") )
			url = url.substring(1);
		// A duplicate URL replaces the earlier mapper, and the replaced one is returned.
		return cacheMap.put(url, mapper);
	}
}
