package lanneno.api.dispatcher.base;

/**
 * 扫描接口
 *
 */
public interface JAPIScanner
{
	/**
	 * 获得要扫描的类信息对象列表
	 * @return
	 */
	public Class<?>[] getScanClasses();
	
}
