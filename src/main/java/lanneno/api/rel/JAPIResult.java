/*
 * Outcome of a request: it starts as success with an empty message and optional data, and fail
 * overwrites code and message and returns the same object so it can be chained.
 */
package lanneno.api.rel;

import lanneno.api.rel.utils.KAPIRel;

/**
 * 请求执行结果
 */
public class JAPIResult
{
	public String	retCode	= KAPIRel.CODE_SUCCESS;

	public String	retMsg	= "";

	private Object	data;

	public JAPIResult()
	{
	}

	public JAPIResult( Object data )
	{
		this.data = data;
	}

	public JAPIResult fail( String code, String msg )
	{
		this.retCode = code;
		this.retMsg = msg;
		return this;
	}

	public boolean isSuccess()
	{
		// Success is judged only by the code, so fail called with KAPIRel.CODE_SUCCESS still
		// counts as success.
		return KAPIRel.CODE_SUCCESS.equals(retCode);
	}

	public String getRetCode()
	{
		return retCode;
	}

	public Object getData()
	{
		return data;
	}
}
