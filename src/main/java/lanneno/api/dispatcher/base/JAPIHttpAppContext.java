/*
 * Adapts a servlet request and response to JAPIAppContext, handing out the request's input stream
 * and the response's output stream with IOExceptions rethrown unchecked.
 */
package lanneno.api.dispatcher.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP应用程序上下文
 *
 */
public class JAPIHttpAppContext implements JAPIAppContext
{
	private HttpServletRequest	request;

	private HttpServletResponse	response;

	public JAPIHttpAppContext( HttpServletRequest request, HttpServletResponse response )
	{
		this.request = request;
		this.response = response;
	}

	@Override
	public InputStream getInputStream()
	{
		try
		{
			return request.getInputStream();
		} catch ( IOException e )
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public OutputStream getOutputStream()
	{
		try
		{
			return response.getOutputStream();
		} catch ( IOException e )
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives callers the response itself, beyond the two stream getters, for work such as setting
	 * headers.
	 */
	public HttpServletResponse getResponse()
	{
		return response;
	}
}
