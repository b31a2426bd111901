package lanneno.api.rel;

import a.autocode.JBeanSaveInfo;

import java.io.IOException;
import java.util.List;

/**
 * 代码生成解析器
 *
 */
public interface ICodeParser
{

	/**
	 * 解析
	 * 
	 * @throws IOException
	 */
	void doParse() throws IOException;

	/**
	 * 获得解析的对象
	 * 
	 * @param beanName
	 *          对象名称
	 * @return 对象FOR构建
	 */
	public JBeanSaveInfo getTheBeanInfo( String beanName );

	/**
	 * 获得所有对象
	 * 
	 * @return
	 */
	List<JBeanSaveInfo> getTheBeanInfoList();
	
}
