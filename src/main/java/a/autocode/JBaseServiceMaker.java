/*
 * Turns a tab-separated interface definition into generated Java bean source. doParseConfFile
 * reads the main configuration and then the port file that it names, feeding both into config. In
 * those files '#' lines are skipped, '@' lines set values and switch between request, response and
 * list sections, and all other lines become field definitions. genAutoCode then walks the request
 * and response field lists, recursing into list fields with callStack and listSeq as shared state,
 * and fills the bean template once per bean. The constructor does not set config, so it must be
 * assigned before doParseConfFile, and parsing must come before generation.
 */
package a.autocode;

import a.autocode.utils.QConfigParser;
import a.autocode.utils.QDateUtils;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QJsonCoder;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class JBaseServiceMaker
{
	/**
	 * When false, genAutoCode returns false at the first output file that already exists; files
	 * written earlier in the same loop stay on disk.
	 */
	public boolean override = false;

	public JBaseConfigInfo config;

	protected String confFile;
	/**
	 * Decodes the configuration files and encodes the backup header; the template and the
	 * generated files always use utf-8.
	 */
	protected String charset;

	/**
	 * Bumped each time a nested list bean starts and used in generated names such as reqlist1 or
	 * __resultList2. Nothing here resets it, so numbering runs on across the Req and Rsp passes.
	 */
	protected int listSeq;

	public JBaseServiceMaker(String confpath, String charset_)
	{
		this.confFile = confpath;
		this.charset = charset_;
		QLogUtils.log("[     CONFIG ]:" + confpath);
	}

	public void doParseConfFile() throws IOException
	{
		parseConfFile(confFile);
		// The port file path comes from an @ command in the main file, so the main file has to be
		// parsed first.
		parseConfFile(config.getPortPath());
	}

	protected void parseConfFile(String confpath) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				QFileUtils.loadFileStream(confpath), charset));
		String line = "";
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			if (QStringUtils.isEmpty(line))
			{
				continue;
			}
			// A failing @ command stops reading the rest of the file, but field lines never abort
			// parsing.
			if (line.charAt(0) == '#')
			{
				continue;
			}

			//处理注解.
			if (line.charAt(0) == '@')
			{
				if (!doParseCmdLine(line.substring(1)))
				{
					log("command error.");
					break;
				}
				continue;
			}

			if (!doParseField(line))
			{
				log("parse field error.");
			}
		}
		reader.close();
	}

	private boolean doParseCmdLine(String line)
	{
		// Splits only at the first '=', so the value may itself contain '='. Example:
		// "NAME=abc\tx" gives name "NAME", value "abc" and values {"abc","x"}. Without '=', value
		// stays "" and values stays null.
		String[] parts = line.split("=", 2);
		String name = parts[0];
		String value = "";
		String[] values = null;
		if (parts.length == 2)
		{
			values = parts[1].split("\t");
			value = values[0];
		}

		name = name.trim();
		value = value.trim();
		return doParseCmd(name, value, values);
	}

	/**
	 * 处理 @ 命名开头的 命令行.
	 *
	 * @param name
	 *            @后面部分
	 * @param value0
	 *            值的原始部分.
	 * @param allvalues 分隔值列表
	 * @return
	 */
	private boolean doParseCmd(String name, String value0, String[] allvalues)
	{
		String value = value0; // 解析替换 __PREP__ 值的变量.
		// Only the one key found by findHolderKeyWord is replaced, and only when config already
		// holds a value for it.
		String rpKey = QConfigParser.findHolderKeyWord(value);
		if (!QStringUtils.isEmpty(rpKey) && config.getConfValue(rpKey) != null)
		{
			value = QConfigParser.replaceHolderKeyWord(value, rpKey,
					config.getConfValue(rpKey));
		}
		// Every command is stored under its name, known or not, so replaceTempl can later
		// substitute it for __NAME__ in the template.
		config.putConfValue(name, value);
		if (JBaseConfigInfo.CMD_SRC_PATH.equals(name))
		{
			config.setSrcPath(value);
		}
		else if (JBaseConfigInfo.CMD_GETTERS_GRP.equals(name))
		{
			config.setGetterCode(true);
		}
		else if (JBaseConfigInfo.CMD_SETTERS_GRP.equals(name))
		{
			config.setSetterCode(true);
		}
		else if (JBaseConfigInfo.CMD_QAUTO_PATH.equals(name))
		{
			config.setQautoPath(value);
		}
		else if (JBaseConfigInfo.CMD_BEAN_PACKAGE.equals(name))
		{
			String tempValue = value;
			// Package and module code combine in either order: package "com.x" followed by MDLCODE
			// "pay", or the reverse, both give "com.x.pay".
			if (QStringUtils.isNotEmpty(config.getMdlCode()))
			{
				tempValue += "." + config.getMdlCode();
				config.putConfValue(name, tempValue);
			}
			config.setBeanPackage(tempValue);
		}
		else if (JBaseConfigInfo.CMD_BEAN_TEMP_PATH.equals(name))
		{
			config.setBeanTemplatePath(value);
		}
		else if (JBaseConfigInfo.CMD_PORT_PATH.equals(name))
		{
			config.setPortPath(value);
		}
		else if (JBaseConfigInfo.CMD_PORT_BACKUP_PATH.equals(name))
		{
			config.setPortBackupPath(value);
		}
		else if (JBaseConfigInfo.CMD_MDLCODE.equals(name))
		{
			config.setMdlCode(value);
			if (QStringUtils.isNotEmpty(config.getBeanPackage()))
			{
				//更新了，接下来更新BeanPackage
				config.setBeanPackage(config.getBeanPackage() + "." + value);
				config.putConfValue(JBaseConfigInfo.CMD_BEAN_PACKAGE, config
						.getBeanPackage());
			}
		}
		else if (JBaseConfigInfo.CMD_BEAN_NAME.equals(name))
		{
			config.setBeanName(value);
		}
		else if (JBaseConfigInfo.CMD_BEAN_DESC.equals(name))
		{
			config.setBeanDesc(value);
		}
		else if (JBaseConfigInfo.CMD_REMARK.equals(name))
		{
			config.setRemark(value);
		}
		else if (JBaseConfigInfo.CMD_VERSION.equals(name))
		{
			config.setVersion(value);
		}
		//以下决定什么时候添加字段.
		else if (JBaseConfigInfo.CMD_REQUEST.equals(name))
		{
			// These branches only change config.action; the field lines that follow are passed to
			// config.addField while that mode holds.
			config.action = JBaseConfigInfo.ACT_PARSE_REQ;
		}
		else if (JBaseConfigInfo.CMD_RESPONSE.equals(name))
		{
			config.action = JBaseConfigInfo.ACT_PARSE_RSP;
		}
		else if (JBaseConfigInfo.CMD_RESPONSE.equals(name))
		{
			config.action = JBaseConfigInfo.ACT_PARSE_RSP;
		}
		else if (JBaseConfigInfo.CMD_LIST_START.equals(name))
		{
			if (QStringUtils.isEmpty(value))
			{
				log("error:value is empty,key=" + name);
				return false;
			}
			JBaseFieldInfo fdd = new JBaseFieldInfo(value);
			fdd.setType(JBaseFieldInfo.TP_LIST);
			// allvalues is non-null here, because a non-empty value means '=' was present.
			if (allvalues.length > 1)
			{
				//这里设置中文名称.
				fdd.setChName(allvalues[1]);
			}
			config.addField(fdd);

			// Moves to the list form of the current section; any mode other than the response mode
			// counts as request.
			if (config.action == JBaseConfigInfo.ACT_PARSE_RSP)
			{
				config.action = JBaseConfigInfo.ACT_PARSE_RSP_LIST;
			}
			else
			{
				config.action = JBaseConfigInfo.ACT_PARSE_REQ_LIST;
			}
		}
		else if (JBaseConfigInfo.CMD_LIST_END.equals(name))
		{
			// Goes back to the parent section; any mode other than the response list returns to
			// request.
			if (config.action == JBaseConfigInfo.ACT_PARSE_RSP_LIST)
			{
				config.action = JBaseConfigInfo.ACT_PARSE_RSP;
			}
			else
			{
				config.action = JBaseConfigInfo.ACT_PARSE_REQ;
			}

		}
		// The hook gets both the raw value and the substituted one; returning false stops parsing
		// of the current file.
		return parseCmd(name, value0, value);
	}

	protected boolean parseCmd(String name, String value0, String value)
	{
		return true;
	}

	private boolean doParseField(String line)
	{
		JBaseFieldInfo field = parseFiledLine(line);
		config.addField(field);
		return true;
	}

	/**
	 * Columns after the name are matched in order. While the type is unset, a column whose first
	 * character is a type code sets the type, and the rest becomes the length, so "S128" gives "S"
	 * and "128" if "S" maps to OK. Failing that, the whole column is tried as a type. The first
	 * required marker is then taken, and the first remaining column is split at its first space
	 * into chName and desc. Because the type test runs first, a name column whose first character
	 * is a type code, placed before the type column, is read as the type.
	 */
	private JBaseFieldInfo parseFiledLine(String line)
	{
		if (QStringUtils.isEmpty(line))
		{
			throw new RuntimeException("empty line.");
		}
		line = line.trim();
		String[] parts = line.split("\t");
		String fieldName = parts[0];
		String type = "";
		String chName = "";
		String desc = "";
		String length = "";
		String required = "";

		/*********************************
		 * field_name 变量名 TYPE 字段类型 中文名称 描述 是否必填 检验规则 ......(其他属性待扩展).
		 *********************************/
		for (int i = 1; i < parts.length; i++)
		{
			String value = parts[i].trim();
			if (QStringUtils.isEmpty(type) && QStringUtils.isNotEmpty(value))
			{
				String ftype = value.charAt(0) + "";
				if (JBaseFieldInfo.OK.equals(JBaseFieldInfo.typeMap.get(ftype)))
				{
					type = ftype;
					length = value.substring(1);
					continue;
				}
				if (JBaseFieldInfo.OK.equals(JBaseFieldInfo.typeMap
						.get(value)))
				{
					type = value;
					continue;
				}

			}
			if (QStringUtils.isEmpty(required)
					&& JBaseFieldInfo.OK.equals(JBaseFieldInfo.requiredMap
							.get(value)))
			{
				required = value;
			}
			else if (QStringUtils.isEmpty(chName))
			{
				//中文名称,描述合并到一起.
				int index = value.indexOf(" ");
				if (index != -1)
				{
					chName = value.substring(0, index);
					desc = value.substring(index + 1);
				}
				else
				{
					chName = value;
				}
			}
		}
		JBaseFieldInfo field = new JBaseFieldInfo(fieldName);
		//默认设置string.
		field.setType(QStringUtils.getDefString(type, JBaseFieldInfo.TP_STRING));
		field.setLength(QStringUtils.getDefString(length, ""));
		field.setRequired(false);
		if (JBaseFieldInfo.REQUIRED_YES.equals(required))
		{
			field.setRequired(true);
		}
		if (JBaseFieldInfo.REQUIRED_NO.equals(required))
		{
			field.setRequired(false);
		}

		field.setChName(chName);
		field.setDesc(desc);
		return field;
	}

	private void printGenLogs()
	{
		QLogUtils.log("[    SRC_DIR ]:" + config.getSrcPath());
		QLogUtils.log("[ PACKG_NAME ]:" + config.getBeanPackage());
		// The description logged is BEAN_DESC, or TRANS_DESC when that is empty.
		String desc = config.getConfValue("BEAN_DESC");
		if (QStringUtils.isEmpty(desc))
		{
			desc = config.getConfValue("TRANS_DESC");
		}
		QLogUtils.log("[       DESC ]:" + desc);
		QLogUtils.log("--------------------------------------");
	}

	public boolean genAutoCode()
	{
		printGenLogs();
		String template = QFileUtils.readFileString(config
				.getBeanTemplatePath(), "utf-8");

		List<JBeanSaveInfo> saveList = new ArrayList<JBeanSaveInfo>();
		// The request beans are collected before the response beans. Inside each pass a nested
		// list bean is added before its parent, because the recursion saves first.
		genTheBeanInfo(0, config.getBeanName(), "Req", config
				.getBeanTypeName("Req"), template, config.getReqList(),
				saveList);
		genTheBeanInfo(0, config.getBeanName(), "Rsp", config
				.getBeanTypeName("Rsp"), template, config.getRspList(),
				saveList);

		/***************
		 * 输出文件.
		 ***************/
		if ("file".equals(config.getSaveType()))
		{
			for (int i = 0; i < saveList.size(); i++)
			{
				JBeanSaveInfo item = saveList.get(i);
				String filepath = config.getBeanOutDir() + File.separator
						+ item.getBeanName() + ".java";
				if (!override)
				{
					File myfile = new File(filepath);
					if (myfile.exists())
					{
						log(String.format("ERROR:file %s exist at path:%s",
								myfile.getName(), myfile.getAbsolutePath()));
						return false;
					}
				}

				try
				{
					QLogUtils.log("\nfile-generate succeed:" + item.getBeanName()
							+ ".java");
					QLogUtils.log("file-path:[%s]", filepath);
					OutputStream out = new FileOutputStream(filepath);
					out.write(item.getBeanEntity().getBytes("utf-8"));
					out.close();

				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					return false;
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * 递归调用、处理LIST.
	 *
	 * @param beanName
	 * @param type
	 * @param beanTypeName
	 * @param tempStr
	 * @param fieldList
	 * @param saveList
	 * @return
	 */
	protected boolean genTheBeanInfo(int level, String beanName, String type,
			String beanTypeName, String tempStr,
			List<JBaseFieldInfo> fieldList, List<JBeanSaveInfo> saveList)
	{
		// An empty side makes no bean. The check comes before the push, so callStack stays
		// balanced.
		if (fieldList == null || fieldList.size() == 0)
		{
			return false;
		}
		JCodeCallInfo callInfo = new JCodeCallInfo();
		callInfo.setBeanClazzName(beanTypeName);
		callInfo.setBeanType(type);
		callInfo.setLevel(level);
		callInfo.setFieldSize(fieldList.size());
		// Pushed so that getPlaceHolderValues can read the current bean's class name and field
		// count. It is popped after this bean is saved.
		callStack.push(callInfo);

		if (level > 0)
		{
			//开始一个级别加1.
			listSeq++;
		}
		Map<String, String> saveMap = new HashMap<String, String>();
		for (int i = 0; i < fieldList.size(); i++)
		{
			JBaseFieldInfo fi = fieldList.get(i);
			// Seqno is reset to the position in this list, and the first and last field checks
			// depend on it.
			fi.setSeqno(i);

			Map<String, String> priMap = getPlaceHolderValues(fi, beanName,
					type, level);
			// Values with the same key are concatenated across fields, so SETTERS_GRP builds one
			// code block for the whole bean.
			doMapSave(priMap, saveMap);
			if (JBaseFieldInfo.TP_LIST.equals(fi.getType()))
			{
				// The child bean's fields go into its own saveMap and template pass, not into the
				// parent's.
				genTheBeanInfo(level + 1, beanName, type, fi
						.javaListBeanTypeName(beanName, type), tempStr,
						fi.fieldList, saveList);
			}
		}
		String autCode = "";
		if (QStringUtils.isNotEmpty(tempStr))
		{
			autCode = replaceTempl(level, tempStr, beanTypeName, type, saveMap);
		}
		JBeanSaveInfo saveInfo = new JBeanSaveInfo(beanTypeName, autCode);
		saveInfo.setLevel(level);
		saveInfo.setBeanType(type);
		saveList.add(saveInfo);
		callStack.pop();
		return true;
	}


	protected JStack<JCodeCallInfo> callStack = new JStack<JCodeCallInfo>();

	/**
	 * Appends to an existing non-empty value and otherwise replaces it. Example: toMap {"K":"a"}
	 * merged with {"K":"b"} gives "ab".
	 */
	private void doMapSave(Map<String, String> fromMap, Map<String, String> toMap)
	{
		for (String fs : fromMap.keySet())
		{
			String tmpValue = toMap.get(fs);
			if (QStringUtils.isNotEmpty(tmpValue))
			{
				tmpValue += fromMap.get(fs);
				toMap.put(fs, tmpValue);
			}
			else
			{
				toMap.put(fs, fromMap.get(fs));
			}
		}
	}

	/**
	 * 从字段信息中取出定义的对应变量.
	 *
	 * @param field
	 * @param beanName 原来的名称
	 * @param type  类型: Req, Rsp
	 * @param level
	 * @return
	 */
	protected Map<String, String> getPlaceHolderValues(JBaseFieldInfo field,
			String beanName, String type, int level)
	{

		// The stack top is the bean now being built, and a depth above one means a nested list
		// bean.
		JCodeCallInfo callInfo = callStack.top();
		//是不是在List中.
		boolean inList = callStack.size() > 1;
		boolean firstLine = field.getSeqno() == 0;
		boolean lastLine = field.getSeqno() == callInfo.getFieldSize() - 1;

		String baseTab = "\t\t";
		String preTab = baseTab;

		//处于list中还需要动态增加一个缩格.
		if (inList)
		{
			preTab += "\t";
		}

		// The returned map is written to here, so an override must return a non-null, modifiable
		// map.
		Map<String, String> valMap = getTempKeyValue(field, beanName, type);
		// Both groups default to "+"; only the group matching type is overwritten below, so the
		// other one builds up one "+" per field.
		valMap.put(PL_GETTERS_GRP, "+");
		valMap.put(PL_SETTERS_GRP, "+");
		String itemName = "Item";

		if (!inList)
		{
			itemName = "Model";
		}

		// Example for a top-level non-string field "amount" that is first in bean X: "\t\tX
		// reqModel = new X( );\n\t\treqModel.setAmount( 0 );" followed by a trailing comment
		// holding chName and desc.
		if ("Req".equals(type))
		{
			String objName = "req" + itemName;
			StringBuffer setters = new StringBuffer();
			//开始
			if (firstLine)
			{
				if (inList)
				{
					setters.append(baseTab).append(
							String.format(
									"List<%s> reqlist%d = new ArrayList<%s>();\n",
									callInfo.getBeanClazzName(), listSeq,
									callInfo.getBeanClazzName()));
					setters.append(baseTab).append(
							"for ( int i = 0; i < YOUR_LIST.size(); ++i )\n")
							.append(baseTab).append("{\n");
					setters
							.append(preTab)
							.append(
									"YOUR_LIST_ITEM_CLASS listItem = YOUR_LIST.get(i);\n\n");
				}
				setters.append(preTab).append(callInfo.getBeanClazzName())
						.append(" " + objName).append(" = new ").append(
								callInfo.getBeanClazzName()).append("( );")
						.append("\n");
			}
			//内容
			setters.append(preTab).append(objName).append(
					".set" + QStringUtils.bigFirstCase(field.getName()))
					.append(
							String.format("( %s );", field.type
									.equals(JBaseFieldInfo.TP_STRING)
									|| field.type
											.equals(JBaseFieldInfo.TP_LIST) ? "null"
									: "0"));
			setters.append("\t\t\t//").append(field.getChName()).append(" ")
					.append(field.getDesc()).append("\n");
			//结束
			if (lastLine && inList)
			{
				setters.append(String
						.format(
								"\n%sreqlist%d.add(%s);\n%s}\n\n",
								preTab, listSeq, objName, baseTab));
			}
			valMap.put(PL_SETTERS_GRP, setters.toString());
		}
		else if ("Rsp".equals(type))
		{
			String objName = "rsp" + itemName;
			String returnObjName = "__result" + itemName;
			StringBuffer getters = new StringBuffer();
			//开始
			if (firstLine)
			{
				if (inList)
				{
					getters.append(baseTab)
							.append(
									String
											.format(
													"List<%s> __resultList%d = new ArrayList<%s>();\n",
													"__RET_CLASS__", listSeq,
													"__RET_CLASS__"));
					getters.append(baseTab).append(
							"for ( int i = 0; i < rspModel.getList().size(); ++i )")
							.append("\n").append(baseTab).append("{\n");
					getters.append(preTab).append(
							"__RSP_ITEM_CLASS__ rspItem = rspModel.getList().get(i);\n\n");
				}
				else
				{
					getters.append(String.format(
							"\tpublic static __RET_CLASS__ save%sResponse( %s rspModel )\n\t{\n",
							beanName, callInfo.getBeanClazzName()));
				}
				getters.append(preTab).append("__RET_CLASS__").append(
						" " + returnObjName + " = ").append(
						"new __RET_CLASS__").append("( );").append("\n");
			}
			//内容
			getters
					.append(preTab)
					.append(returnObjName)
					.append(
							".set"
									+ QStringUtils
											.bigFirstCase(field.getName()
													+ "( "));
			getters.append(objName + ".get"
					+ QStringUtils.bigFirstCase(field.getName()) + "());");
			getters.append("\t\t\t//").append(field.getChName()).append(" ")
					.append(field.getDesc()).append("\n");

			//结束
			if (lastLine)
			{
				if (inList)
				{
					getters.append(
							"\n"
									+ preTab
									+ String
											.format(
													"__resultList%d.add(%s);\n%s}\n",
													listSeq, returnObjName,
													baseTab));
				}
				else
				{
					getters.append(String.format("\n%sreturn %s;\n\t}\n",
							baseTab, returnObjName));
				}
			}
			valMap.put(PL_GETTERS_GRP, getters.toString());
		}
		return valMap;
	}

	/**
	 * 构造新类型的公共信息,返回仅带这些信息的map.
	 *
	 * @param field
	 * @param beanName
	 * @param type
	 * @return
	 */
	protected Map<String, String> getTempKeyValue(JBaseFieldInfo field,
			String beanName, String type)
	{
		//每个子类自己构造.
		return null;
	}

	/**
	 * The order matters: the bean name first, then configuration values, then the per-field code
	 * groups, then the subclass hook.
	 */
	private String replaceTempl(int level, String templStr, String beanTypeName,
			String type, Map<String, String> priMap)
	{
		String template = templStr;

		// Set again for each bean, so each generated file gets the time at which it was filled.
		config.confMap.put("GT_TIME", QDateUtils
				.todayStr("yyyy/MM/dd/HH:mm:ss"));
		config.confMap.put("GT_DATE", QDateUtils.todayStr("yyyy-MM-dd"));
		template = template.replaceAll(PL_BEAN_NAME, beanTypeName);
		for (String confKey : config.confMap.keySet())
		{
			// The key is used as a regex pattern, and quoteReplacement keeps '$' and '\' in values
			// literal.
			template = template
					.replaceAll("__" + confKey + "__", Matcher.quoteReplacement(config.confMap
							.get(confKey)));
		}
		for (String priKey : priMap.keySet())
		{
			// Plain replace, so the generated code is inserted as is.
			template = template.replace("__" + priKey + "__", priMap
					.get(priKey));
		}

		//prop替换代码.
		template = doTmplReplace(level, template, beanTypeName, type, priMap);
		return template;
	}

	/**
	 * 模板替换时进行定制化处理.
	 *
	 * @param level
	 * @param template
	 * @param beanTypeName
	 * @param type
	 * @param priMap
	 * @return
	 */
	protected String doTmplReplace(int level, String template,
			String beanTypeName, String type, Map<String, String> priMap)
	{
		return template;
	}

	public static void log(String format, Object... args)
	{
		System.out.println(String.format(format, args));
	}

	/**
	 * 备份接口定义文件.附加上当前用户名等信息.
	 *
	 * @param backupfilepath
	 */
	protected void doPortFileBackup(String backupfilepath)
	{
		String portFile = config.getPortPath();
		// The user name is padded or cut to seven characters by %7.7s, so "bob" prints as "
		// bob". The header lines start with '#' or '@', so the backup can still be parsed and
		// yields GDATE and DEVUSER values.
		byte[] date = String
				.format(
						"#***  Created by %7.7s ***#\n@GDATE=%s\n#* ^  do not copy above ^  *#\n#***************************#\n\n#开发人员名称.\n@DEVUSER=%s\n\n",
						System.getProperty("user.name"), QDateUtils
								.todayStr("yyyy/MM/dd HH:mm:ss"), System
								.getProperty("user.name")).getBytes(Charset.forName(charset));
		// The port file bytes are copied without re-encoding, next to a header encoded with
		// charset.
		byte[] data = QFileUtils.loadFileBytes(portFile);
		byte[] all = new byte[date.length + data.length];
		System.arraycopy(date, 0, all, 0, date.length);
		System.arraycopy(data, 0, all, date.length, data.length);
		QFileUtils.writeFile(backupfilepath, all);
		QLogUtils.log("\nPORT file backup:[%s]", backupfilepath);
	}

	/**
	 * 生成日期
	 */
	protected static String PL_GTIME = "GT_TIME";
	protected static String PL_GDATE = "GT_DATE";

	/**
	 * Already wrapped in underscores and passed to replaceAll as a regex pattern.
	 */
	protected static String PL_BEAN_NAME = "__BEAN_NAME__";

	protected static String PL_BEAN_FIELDS = "BEAN_FIELDS";

	protected static String PL_BEAN_PROPS = "BEAN_PROPS";

	/**
	 * 以下是基于field扩展,因此这里只声明key,值在方法中动态设定.
	 */
	protected static String PL_GETTERS_GRP = "GETTERS_GRP";
	protected static String PL_SETTERS_GRP = "SETTERS_GRP";

	private static void test()
	{
		JBaseServiceMaker maker = new JBaseServiceMaker("", "utf-8");
		String line = "loginType\t登录类型 p-密码的 h-手势密码.\tY\tS128";
		//内部测试.
		JBaseFieldInfo filed = maker.parseFiledLine(line);
		QLogUtils.log("JSONCODE:%s", QJsonCoder.toJsonString(filed));
	}

	private static void showCallExample()
	{
		//设置配置文件路径.
		//十分重要，必须根据情况配置自己的参数.
		String confpath = "E:\\ebanksvn2\\source\\pro000\\directBankPro000\\dolphinq\\src\\a\\autocode\\example_autocode.conf";
		try
		{
			JBaseServiceMaker maker = new JBaseServiceMaker(confpath, "utf-8");
			// Calls follow the order that generation needs: set override, parse, then generate.
			maker.override = false;

			maker.doParseConfFile();//解析配置文件.
			maker.genAutoCode();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
