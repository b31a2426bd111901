/*
 * Two marker strings standing for a bean's package and a bean's name in template text.
 */
package a.autocode.database;

public class KTableTempl {
	
	public static String BEAN_PACKAGE="__BEAN_PACKAGE__";
	public static String BEAN_NAME="__BEAN_NAME__";
}
