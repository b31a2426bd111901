/*
 * Binds one URL to a reflective method call on a target object and maps result codes to view
 * names; setTarMtd and setTargetObj must be called before invoke.
 */
package lanneno.api.dispatcher.base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * URL映射关系: URL -> 目标对象的方法, 返回码 -> 视图
 *
 */
public class JAPIURLMapper
{
	private String				url;

	private Method				tarMtd;

	private Class<?>[]			paraClazz;

	private Object				targetObj;

	/**
	 * Result code to view name; saving a code twice keeps the last view, and getViewMap returns
	 * null for an unknown code.
	 */
	private Map<String, String>	viewMap	= new HashMap<String, String>();

	/**
	 * 调用目标方法
	 * 
	 * @param args
	 * @return
	 */
	public Object invoke( Object[] args )
	{
		try
		{
			// args must match the method's parameters in count and type; an exception thrown by
			// the method arrives wrapped in InvocationTargetException and its cause is rewrapped
			// so callers see the original error.
			return tarMtd.invoke(targetObj, args);
		} catch ( IllegalAccessException e )
		{
			throw new RuntimeException(e);
		} catch ( InvocationTargetException e )
		{
			throw new RuntimeException(e.getCause());
		}
	}

	public void saveViewMap( String retCode, String view )
	{
		viewMap.put(retCode, view);
	}

	public String getViewMap( String retCode )
	{
		return viewMap.get(retCode);
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}

	public void setTarMtd( Method tarMtd )
	{
		this.tarMtd = tarMtd;
	}

	public Class<?>[] getParaClazz()
	{
		return paraClazz;
	}

	public void setParaClazz( Class<?>[] paraClazz )
	{
		this.paraClazz = paraClazz;
	}

	public void setTargetObj( Object targetObj )
	{
		this.targetObj = targetObj;
	}
}
