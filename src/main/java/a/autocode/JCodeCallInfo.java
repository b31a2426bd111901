/*
 * A frame that genTheBeanInfo pushes for each bean it builds. getPlaceHolderValues reads the class
 * name and field count to name variables and spot the first and last field.
 */
package a.autocode;

public class JCodeCallInfo
{
	private String beanType;
	private String beanClazzName;
	private int level;
	private int fieldSize;

	public String getBeanType()
	{
		return beanType;
	}

	public void setBeanType(String beanType)
	{
		this.beanType = beanType;
	}

	public String getBeanClazzName()
	{
		return beanClazzName;
	}

	public void setBeanClazzName(String beanClazzName)
	{
		this.beanClazzName = beanClazzName;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getFieldSize()
	{
		return fieldSize;
	}

	public void setFieldSize(int fieldSize)
	{
		this.fieldSize = fieldSize;
	}
}
