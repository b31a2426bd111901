package lanneno.api.dispatcher.base;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用程序上下文
 *
 */
public interface JAPIAppContext
{
	/**
	 * 获得输入流
	 * @return
	 */
	public InputStream getInputStream();
	
	/**
	 * 获得输出流
	 * @return
	 */
	public OutputStream getOutputStream();
}
