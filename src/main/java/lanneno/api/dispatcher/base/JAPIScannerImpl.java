/*
 * Supplies the scan list straight from the KAPIRel.scanClass array.
 */
package lanneno.api.dispatcher.base;

import lanneno.api.rel.utils.KAPIRel;

/**
 * API扫描器实现
 *
 */
public class JAPIScannerImpl implements JAPIScanner
{

	@Override
	public Class<?>[] getScanClasses()
	{
		return KAPIRel.scanClass;
	}

}
