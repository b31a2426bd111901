/*
 * Fills the mapper cache by scanning the classes the scanner returns for public methods carrying
 * JURLMapping. Each such method becomes a mapper holding its URL, the method, its parameter types
 * and the annotation's default view under the success code. The mapper also gets a fresh instance
 * of the method's class to invoke it on.
 */
package lanneno.api.dispatcher.base;

import a.autocode.utils.QLogUtils;

import java.lang.reflect.Method;

import lanneno.api.rel.annotation.JURLMapping;
import lanneno.api.rel.utils.KAPIRel;

/**
 * 
 * 功能:扫描映射解析器
 * 
 */
public class JAPIMapperParser
{

	public JAPIScanner	scanner	= new JAPIScannerImpl();

	/**
	 * 开始执行扫描映射
	 * 
	 * @return
	 */
	public boolean doParse()
	{

		Class[] scanClazz = scanner.getScanClasses();
		for ( int i = 0; i < scanClazz.length; i++ )
		{
			Class sclass = scanClazz[i];
			// getMethods lists public methods only, inherited ones included, so non-public
			// annotated methods are never mapped.
			Method[] scanMtds = sclass.getMethods();
			for ( int n = 0; n < scanMtds.length; n++ )
			{
				Method mtd = scanMtds[n];
				JAPIURLMapper mapper = this.getMapper(mtd);
				if ( null != mapper )
				{ // 说明是URL映射方法
					try
					{
						// Each mapped method gets its own instance, made with the class's
						// no-argument constructor; if that fails, the method is logged and left
						// unmapped while the scan goes on.
						mapper.setTargetObj(sclass.newInstance());
						/*保存映射关系*/
						JAPIMapperCache cache = JAPIMapperCache.getInstance();
						cache.saveMapper(mapper.getUrl(), mapper);
						QLogUtils.log("map url <%s> to <%s.%s>",mapper.getUrl(),sclass.getName(),mtd.getName());
					} catch ( InstantiationException e )
					{
						e.printStackTrace();
					} catch ( IllegalAccessException e )
					{
						e.printStackTrace();
					}
				}
			}
		}// for

		return true;
	}

	/**
	 * 获得当前方法是否使用URL注解 如果是，返回映射对象
	 * 
	 * @param method
	 *          方法对象
	 * @return
	 */
	private JAPIURLMapper getMapper( Method method )
	{
		if ( method.isAnnotationPresent(JURLMapping.class) )
		{
			JURLMapping urlAnno = method.getAnnotation(JURLMapping.class);
			String url = urlAnno.url();
			// Normalised to a leading slash, so all.do becomes /all.do; the cache strips the slash
			// again on save.
			if ( !url.startsWith("/") )
				url = "/" + url;
			JAPIURLMapper mapper = new JAPIURLMapper();
			mapper.setUrl(url);
			mapper.setTarMtd(method);
			mapper.setParaClazz(method.getParameterTypes());
			mapper.saveViewMap(KAPIRel.CODE_SUCCESS, urlAnno.defview());
			return mapper;
		}
		return null;
	} /* func end */

	public static void main( String[] args )
	{
		JAPIMapperParser parser = new JAPIMapperParser();
		parser.doParse();
		JAPIMapperCache cache = JAPIMapperCache.getInstance();
		JAPIURLMapper mapper = cache.getMapper("api/all.do");
		QLogUtils.log(mapper.getUrl());
		
	}

}
