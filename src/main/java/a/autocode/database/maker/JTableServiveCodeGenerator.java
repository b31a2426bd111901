/*
 * Fills two code templates, an interface and an implementation, with a bean name derived from the
 * table name and with the configured service package. Each result is written as a UTF-8 file.
 * doAutoCode needs the table and base configuration set through the setters beforehand. Without an
 * output directory the templates are still filled but nothing is written.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableBaseConfig;
import a.autocode.database.JTableInfo;
import a.autocode.database.JTableUtils;
import a.autocode.database.KTableTempl;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @apiNote    业务逻辑生成器
 */
public class JTableServiveCodeGenerator 
{
	private JTableInfo tableCofing;
	private String codeOutDir;
	private JTableBaseConfig baseConfig;
	
	
	public void doAutoCode()
	{
		this.autoDBServiceCode();
		this.autoDBServiceCodeImpl();
	}
	
	private void autoDBServiceCode()
	{
		Map<String, String> repMap = new HashMap<String, String>();
		repMap.put(KTableTempl.BEAN_NAME, JTableUtils.cnvUnderLine2Hump(tableCofing.getName()));
		repMap.put(KTableTempl.BEAN_PACKAGE, this.baseConfig.getServicePkg());

		// Template path, package and bean name come from the same base configuration and table in
		// both methods, so the two generated files agree on names.
		String strCode = JTableUtils.replaceFileText(this.baseConfig.getTmplServicePath(),
				"utf-8", repMap); 
		if(QStringUtils.isNotEmpty(codeOutDir))
		{
			// Gives codeOutDir/<bean>Service.java; the implementation goes one level down in an
			// impl subdirectory.
			String filePath = QStringUtils.concat(File.separator, codeOutDir, 
					JTableUtils.cnvUnderLine2Hump(tableCofing.getName())+"Service.java");
			QLogUtils.log("Service OK!\n%s", filePath);
			try 
			{
				// UTF-8 is a charset every Java platform must support, so this getBytes call does
				// not throw and the catch is not reached.
				QFileUtils.writeFile(filePath, strCode.getBytes("utf-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
	}
	private void autoDBServiceCodeImpl()
	{
		Map<String, String> repMap = new HashMap<String, String>();
		repMap.put(KTableTempl.BEAN_NAME, JTableUtils.cnvUnderLine2Hump(tableCofing.getName()));
		repMap.put(KTableTempl.BEAN_PACKAGE, this.baseConfig.getServicePkg());

		String strCode = JTableUtils.replaceFileText(this.baseConfig.getTmplServiceImplPath(),
				"utf-8", repMap); 
		if(QStringUtils.isNotEmpty(codeOutDir))
		{
			// Built by plain concatenation as codeOutDir/impl/<bean>ServiceImpl.java.
			String filePath = codeOutDir +File.separator + "impl"+File.separator + 
						 JTableUtils.cnvUnderLine2Hump(tableCofing.getName()) +"ServiceImpl.java";
			System.out.println();
			QLogUtils.log("Service Impl OK!\n%s", filePath);
			try 
			{
				QFileUtils.writeFile(filePath, strCode.getBytes("utf-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		} 
	}

	//getter and setter
	public JTableInfo getTableCofing() 
	{
		return tableCofing;
	} 
	public void setTableCofing(JTableInfo tableCofing)
	{
		this.tableCofing = tableCofing;
	}
	public String getCodeOutDir() 
	{
		return codeOutDir;
	} 
	public void setCodeOutDir(String codeOutDir)
	{
		this.codeOutDir = codeOutDir;
	}
	public JTableBaseConfig getBaseConfig()
	{
		return baseConfig;
	} 
	public void setBaseConfig(JTableBaseConfig baseConfig)
	{
		this.baseConfig = baseConfig;
	}
}
