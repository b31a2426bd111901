/*
 * Prints to standard output the setter code that JTableCodeGenerator builds for the class given at
 * construction, under a fixed header line.
 */
package a.autocode.database.maker;

/**
 * @apiNote    自动生成数据库设置代码    
 */
public class JTableSetCodeMaker 
{ 
	private Class<?> classType = null; 
	/**
	 * @param classType_   设置类的class属性
	 */
	public JTableSetCodeMaker(Class<?> classType_)
	{
		this.classType = classType_; 
	}
	
	public void make()
	{ 
		JTableCodeGenerator gentor = new JTableCodeGenerator();
		gentor.setClazz(this.classType);
		String setCode = gentor.showSetCode();
		System.out.println("\t/**** set the database model *****/");
		System.out.println(setCode); 
	} 
}
