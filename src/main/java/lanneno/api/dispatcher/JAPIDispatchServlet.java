package lanneno.api.dispatcher;

import a.autocode.utils.QConfigParser;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanneno.api.dispatcher.base.JAPIHttpAppContext;
import lanneno.api.dispatcher.base.JAPIMapperCache;
import lanneno.api.dispatcher.base.JAPIMapperParser;
import lanneno.api.dispatcher.base.JAPIURLMapper;
import lanneno.api.rel.JAPIResult;

/**
 * API入口
 */
@WebServlet("/api/*")
public class JAPIDispatchServlet extends HttpServlet
{

	private static final long	serialVersionUID	= 1L;

	/**
	 * jsp前缀地址
	 */
	private static final String PREFIX				= "/resources/japi/view/jsp/";
	/**
	 * jsp的后缀
	 */
	private static final String SUFFIX				= ".jsp";

	/**
	 * get请求
	 */
	@Override
	public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
	{
		QLogUtils.log(request.getServletPath());
		// Strips the context path, so /app/api/all.do under context /app becomes /api/all.do; the
		// cache drops the leading slash on lookup.
		String urlPath = getRequetPath(request);
		if ( ! isAPIOpen() )
		{
			QFileUtils.writeHttpResponse(response, ("<html><head>Bad request</head></html>").getBytes(), "text/html");
			return ;
		}
		/*检查是否PARSE MAPPER TABLE*/
		JAPIMapperCache cache = JAPIMapperCache.getInstance();
		// The flag is read and set under the cache's lock, so concurrent first requests run the
		// scan only once.
		synchronized ( cache )
		{
			if ( !cache.isOK() )
			{
				JAPIMapperParser parser = new JAPIMapperParser();
				parser.doParse();
				// Set only after doParse returns, so a scan that throws leaves the flag false and
				// the next request tries again.
				cache.setOK(true);
			}
		}
		/*尝试获取URL映射关系*/
		JAPIURLMapper mapper = cache.getMapper(urlPath);
		if ( null == mapper )
		{
			String errMsg = String.format("url映射不存在[%s]", urlPath);
			QLogUtils.log_err(errMsg);
			writeMsg(response, errMsg);
			return ;
		}
		/*根据映射表构造请求唯对象*/
		
		Object[] paraObjs = buildRequestObject(mapper,request, response);
		/*执行用户逻辑*/
		JAPIResult result = (JAPIResult)mapper.invoke(paraObjs);
		// A failed result ends the request with its code and message in a small HTML page.
		if ( !result.isSuccess() )
		{
			String errMsg = String.format("请求失败.[%s][%s]", result.retCode, result.retMsg);
			writeMsg(response, errMsg);
			return ;
		}
		/*将结果对象写入请求属性*/
		this.buildResponseResult(request, result);
		// The view is chosen by return code; the parser registers the annotation's default view
		// under the success code, and an empty path means no forward takes place.
		String viewPath = mapper.getViewMap(result.getRetCode());
		if ( QStringUtils.isNotEmpty(viewPath) )
		{
			RequestDispatcher dispatcher = request.getRequestDispatcher(PREFIX + viewPath + SUFFIX);
			dispatcher.forward(request, response);
		}
} /* function of doGet */

	/**
	 * 写个消息，直接通过网络
	 * @param response
	 * @param msg
	 */
	private void writeMsg( HttpServletResponse response, String msg )
	{
		/*转义HTML特殊字符*/
		String safeMsg = msg.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		String wrapperMsg = String.format("<html><body>%s</body></html>", safeMsg);
		
		try
		{
			// Sent as UTF-8 with a matching charset so the Chinese error text displays correctly;
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run.
			QFileUtils.writeHttpResponse(response, wrapperMsg.getBytes("utf-8"), "text/html;charset=utf-8");
		} catch ( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * 生成结果
	 * 
	 * @param request
	 * @param result
	 */
	private void buildResponseResult( HttpServletRequest request, JAPIResult result )
	{
		request.setAttribute("contextName", request.getContextPath());
		request.setAttribute("returnResult", result);
	} /* function of buildResponseResult */

	/**
	 * 准备请求参数列表
	 */
	private Object[] buildRequestObject( JAPIURLMapper mapper, HttpServletRequest request, HttpServletResponse response )
	{

		Class<?>[] paraClazz = mapper.getParaClazz();
		if ( paraClazz == null || paraClazz.length == 0 )
		{
			// A method with no parameters gets null here rather than an empty array.
			return null;
		}
		Map<String, String> paraMap = new HashMap<String, String>();
		Enumeration<String> enu = request.getParameterNames();
		while (enu.hasMoreElements())
		{
			String key = enu.nextElement();
			// getParameter keeps only the first value of a repeated parameter.
			paraMap.put(key, request.getParameter(key));
		}

		// Argument order must match the target method: with two parameters the context comes first
		// and the map second, and any other count gets the map alone.
		if ( paraClazz.length == 2 )
		{
			/**
			 * 第一参数为应用上下文
			 */
			JAPIHttpAppContext appCtx = new JAPIHttpAppContext(request, response);
			return new Object[] { appCtx, paraMap };
		}
		else
		{
			return new Object[] { paraMap };
		}
	}
	
	/**
	 * 判断是否启动API功能
	 * @return
	 */
	public boolean isAPIOpen()
	{
		QConfigParser parser = new QConfigParser(QConfigParser.TYPE_PROPERTIES,"classpath:z/sys/conf/sys_autocode_conf.properties","utf-8");
		Map<String,String> paraMap = parser.doParse();
		// Parsed on every request; a missing key or any value other than the exact text yes turns
		// the API off.
		return "yes".equals(paraMap.get("api_on"));
	}
	
	/**
	 * 获得当前请求的逻辑级URL地址
	 * 去掉相当会话路径
	 * @param request
	 * @return
	 */
	public String getRequetPath(HttpServletRequest request)
	{
		String urlPath = request.getRequestURI();
		String contextPath = request.getContextPath();
		if ( contextPath != null && contextPath.length() > 0 )
			urlPath = urlPath.substring(contextPath.length());
		return urlPath;
	}
}
