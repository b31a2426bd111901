/*
 * Builds generated request and response bean code from a configuration file, using
 * AppServiceMaker's parsing and generation with an optional template file. getTheBeanInfoList
 * rebuilds the whole list on each call, producing Req beans and then Rsp beans from the config's
 * lists. getTheBeanInfo searches that list by bean name.
 */
package lanneno.api.rel;

import a.autocode.JBeanSaveInfo;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.app.maker.AppServiceMaker;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 模型解析器
 */
public class JAPIParser extends AppServiceMaker implements ICodeParser
{

	private String templPath;

	/**
	 * 构造函数
	 * 
	 * @param __portPath
	 *          配置文件位置
	 */
	public JAPIParser(String __portPath )
	{
		super(__portPath,"utf-8");
		this.config = new AppConfigInfo();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param __portPath
	 *          配置文件位置
	 * @param __templPath 模板位置
	 */
	public JAPIParser(String __portPath, String __templPath )
	{
		super(__portPath,"utf-8");
		this.templPath = __templPath;
		this.config = new AppConfigInfo();
	} /* constructor end */

	/**
	 * 入口
	 * 
	 * @throws IOException
	 */
	@Override
	public void doParse() throws IOException
	{
		super.parseConfFile(this.confFile);
	}

	/**
	 * 根据模型名称，获得要保存的bean code
	 */
	@Override
	public JBeanSaveInfo getTheBeanInfo( String beanName )
	{
		List<JBeanSaveInfo> list = getTheBeanInfoList();
		for ( int i = 0; i < list.size(); i++ )
		{
			JBeanSaveInfo beanInfo = list.get(i);
			QLogUtils.log("find beanName=%s", beanInfo.getBeanName());
			// Each lookup regenerates every bean and returns the first with an equal name, or null
			// when none matches.
			if ( beanName.equals(beanInfo.getBeanName()) )
				return beanInfo;
		}
		return null;
	}

	/**
	 * 获得要保存的模型bean list
	 */
	@Override
	public List<JBeanSaveInfo> getTheBeanInfoList()
	{
		String templStr = "";
		// Without a template path, as with the one-argument constructor, generation runs with an
		// empty template string.
		if ( QStringUtils.isNotEmpty(templPath) )
			templStr = QFileUtils.readFileString(templPath, "utf-8");
		List<JBeanSaveInfo> saveList = new ArrayList<JBeanSaveInfo>();
		this.genTheBeanInfo(0, config.getBeanName(), "Req", config.getBeanTypeName("Req"), templStr, config.getReqList(), saveList);
		this.genTheBeanInfo(0, config.getBeanName(), "Rsp", config.getBeanTypeName("Rsp"), templStr, config.getRspList(), saveList);
		return saveList;
	}

} /* class end */
