/*
 * Generates Objective-C style source from request and response configuration: bean field
 * declarations and properties, setter code filling a request model, and getter code copying a
 * response model into a result object. getPlaceHolderValues reads callStack, whose top entry
 * describes the bean being written and whose depth above one marks a bean nested in a list. The
 * snippet for each field depends on whether it is the first or last field of its bean, so opening
 * and closing code is emitted once per bean. A template path is required, since it is read
 * unconditionally.
 */
package lanneno.api.rel;

import a.autocode.JBaseFieldInfo;
import a.autocode.JBaseServiceMaker;
import a.autocode.JBeanSaveInfo;
import a.autocode.JCodeCallInfo;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * iOS代码生成
 */
public class JAppleCodeParser extends JBaseServiceMaker implements ICodeParser
{

	private String templPath;

	/**
	 * 构造函数
	 * 
	 * @param __portPath
	 *          配置文件位置
	 * @param __templPath 模板位置
	 */
	public JAppleCodeParser(String __portPath, String __templPath )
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
	 * 取得要写成BEAN占位对应值
	 * 
	 * @param field
	 *          字段
	 * @param beanName
	 *          模型名称
	 * @param type
	 *          请求、返回
	 */
	@Override
	protected Map<String, String> getTempKeyValue( JBaseFieldInfo field, String beanName, String type )
	{
		Map<String, String> valMap = new HashMap<String, String>();
		StringBuffer fields = new StringBuffer();
		fields.append("\t").append(field.appleFormat(beanName, type)).append(";\t\t").append("/**<").append(field.getChName()).append(" : ").append(field.getDesc()).append("*/\n");
		StringBuffer props = new StringBuffer();
		props.append(field.javaProtertyString(beanName, type));
		valMap.put(PL_BEAN_FIELDS, fields.toString());
		valMap.put(PL_BEAN_PROPS, props.toString());
		return valMap;
	} /* function of getTempKeyValue */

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
		// Unlike JAPIParser, the template path is read with no empty check.
		String template = QFileUtils.readFileString(templPath, "utf-8");
		List<JBeanSaveInfo> saveList = new ArrayList<JBeanSaveInfo>();
		this.genTheBeanInfo(0, config.getBeanName(), "Req", config.getBeanTypeName("Req"), template, config.getReqList(), saveList);
		this.genTheBeanInfo(0, config.getBeanName(), "Rsp", config.getBeanTypeName("Rsp"), template, config.getRspList(), saveList);
		return saveList;
	}

	@Override
	protected Map<String, String> getPlaceHolderValues( JBaseFieldInfo field, String beanName, String type, int level )
	{
		JCodeCallInfo callInfo = callStack.top();
		// Depth above one means the field belongs to a bean nested inside a list, which wraps its
		// code in a loop and adds one more tab of indent.
		boolean inList = callStack.size() > 1;
		boolean firstLine = field.getSeqno() == 0;
		// A bean with a single field is both first and last, so its opening and closing code come
		// out in the same value.
		boolean lastLine = field.getSeqno() == callInfo.getFieldSize() - 1;
		String baseTab = "\t\t";
		String preTab = baseTab;
		if ( inList )
			preTab += "\t";
		Map<String, String> valMap = getTempKeyValue(field, beanName, type);
		// Both groups default to +, and only the group matching the type is replaced below:
		// setters for Req and getters for Rsp.
		valMap.put(PL_GETTERS_GRP, "+");
		valMap.put(PL_SETTERS_GRP, "+");
		String itemName = "Item";
		if ( !inList )
			itemName = "Model";
		if ( "Req".equals(type) )
		{
			String objName = "req" + itemName;
			StringBuffer setters = new StringBuffer();
			if ( firstLine )
			{
				if ( inList )
				{
					// listSeq numbers the array (reqlist0 when listSeq is 0), and the same number
					// is used when the item is added at the last field; the loop bound YOUR_LIST
					// is left for the user to fill in.
					setters.append(baseTab).append(String.format("NSMutableArray *reqlist%d = [[NSMutableArray alloc] init];\n", listSeq, callInfo.getBeanClazzName()));
					setters.append(baseTab).append(String.format("for ( int i = 0; i < YOUR_LIST.count; ++i )\n")).append(baseTab).append(String.format("{\n"));
					setters.append(preTab).append(String.format("// YOUR_LIST_ITEM_CLASS *listItem = YOUR_LIST[i];\n\n"));
				}

				setters.append(preTab).append(callInfo.getBeanClazzName()).append(String.format(" *%s",objName));
				setters.append(String.format(" = [[%s alloc] init];", callInfo.getBeanClazzName())).append("\n");
			}
			setters.append(preTab).append(objName).append(String.format(".%s", QStringUtils.lowFirstCase(field.getName())));
			// String and list fields are assigned null and every other type 0, as placeholders for
			// the caller to edit.
			setters.append(String.format(" = %s;", field.getType().equals(JBaseFieldInfo.TP_STRING) || field.getType().equals(JBaseFieldInfo.TP_LIST) ? "null" : "0"));
			setters.append("\t\t\t").append("//").append(field.getChName() + " " + field.getDesc()).append("\n");
			if ( lastLine )
			{
				if ( inList )
					setters.append(String.format("\n%s[reqlist%d addObject:%s];\n%s}\n\n", preTab, listSeq, objName, baseTab));
			}

			valMap.put(PL_SETTERS_GRP, setters.toString());
		}
		else if ( "Rsp".equals(type) )
		{
			String objName = "rsp" + itemName;
			String returnObjName = "__result" + itemName;
			String returnObjType = "__RET_CLASS__";
			
			StringBuffer getters = new StringBuffer();
			// For a nested list the code collects items into __resultList followed by listSeq; for
			// the top bean it opens a save<beanName>Response method that takes the response model.
			if ( firstLine )
			{
				if ( inList )
				{
					getters.append(baseTab).append(String.format("NSMutableArray *__resultList%d = [[NSMutableArray alloc] init];\n", listSeq, callInfo.getBeanClazzName()));
					getters.append(baseTab).append("for ( int i = 0; i < rspModel.getList().size(); ++i )").append("\n").append(baseTab).append("{\n");
					getters.append(preTab).append("__RSP_ITEM_CLASS__ rspItem = rspModel.getList().get(i);\n\n");
				}
				else
					getters.append(String.format("\t- (__RET_CLASS__ *)save%sResponse:( %s *rspModel )\n\t{\n", beanName, callInfo.getBeanClazzName()));
				
				getters.append(preTab).append(returnObjType).append(String.format(" *%s = ",returnObjName));
				getters.append(String.format("[[%s alloc] init];", returnObjType)).append("\n");
			}
			
			// Each field copies rspModel's or rspItem's value into the result object; lowFirstCase
			// is applied to the name with the assignment text appended.
			getters.append(preTab).append(returnObjName).append(String.format(".%s",QStringUtils.lowFirstCase(field.getName()+" = ") )).append(objName+"."+QStringUtils.lowFirstCase(field.getName()));
			getters.append(";");
			getters.append("\t\t\t").append("//").append(field.getChName() + " " + field.getDesc()).append("\n");
			// The last field closes the loop after adding the item, or, for the top bean, returns
			// the result and closes the method.
			if ( lastLine )
				if ( inList )
					getters.append("\n").append(preTab).append(String.format("[ __resultList%d addObject:%s];\n%s}\n", listSeq, returnObjName, baseTab));
				else
					getters.append(String.format("\n%sreturn %s;\n\t}\n", baseTab, returnObjName));

			valMap.put(PL_GETTERS_GRP, getters.toString());
		} /* endif */

		return valMap;
	}

} /* class end */
