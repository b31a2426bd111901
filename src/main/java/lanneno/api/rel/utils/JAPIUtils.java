/*
 * Builds the classpath location of a port's .port file from KAPIRel.portPkgName, the module name
 * and the port name.
 */
package lanneno.api.rel.utils;

import a.autocode.utils.QFileUtils;

public class JAPIUtils 
{
	public static String getPortDetailPath(String moduleName,String portName)
	{
		return QFileUtils.cnvPackage2FilePath("classpath:",
					KAPIRel.portPkgName,moduleName,portName + ".port");
	}
}
