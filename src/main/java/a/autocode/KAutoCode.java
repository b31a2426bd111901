/*
 * Holds the classpath location of the autocode configuration properties.
 */
package a.autocode;

public class KAutoCode
{
	public static final String CONFIG_PATH = "classpath:z/sys/conf/sys_autocode_conf.properties";
}
