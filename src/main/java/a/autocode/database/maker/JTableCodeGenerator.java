/*
 * Generates Java source that creates an instance of the class given to setClazz and calls one
 * setter per non-static declared field, passing a default that compiles for the field's type.
 * setClazz must run before showSetCode, because a null class makes getSimpleName throw.
 */
package a.autocode.database.maker;

import a.autocode.utils.QStringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * @apiNote  	set code of a model class
 */
public class JTableCodeGenerator 
{ 
	private Class<?> clazz;

	/**
	 * @apiNote  	show set code
	 */
	public String showSetCode() 
	{ 
		StringBuilder strBuff = new StringBuilder(); 
		String beanName = clazz.getSimpleName();
		strBuff.append("\t").append(beanName).append(" dataModel = new ").append(beanName).append("();\n");
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) 
		{
			Field field = fields[i];
			if(Modifier.isStatic(field.getModifiers()))
			{
				continue;
			}
			Class<?> type = field.getType();
			// boolean gets false. char, byte and short get an explicit cast such as (short) 0,
			// since a bare int literal will not convert to them as a method argument. Other
			// primitives get 0 and every reference type, Long included, gets null.
			String value = type == boolean.class ? "false" : type == char.class || type == byte.class || type == short.class
					? "(" + type.getName() + ") 0" : type.isPrimitive() ? "0" : "null";
			strBuff.append("\tdataModel.set").append(QStringUtils.bigFirstCase(field.getName()))
			.append("( ").append(value).append(" );\n"); 
		}
		return strBuff.toString();
	} 

	public void setClazz(Class<?> clazz) 
	{
		this.clazz = clazz;
	}
}
