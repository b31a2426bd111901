/*
 * Holds one generated bean: its class name, which genAutoCode uses as the file name, its generated
 * source as file contents, and its nesting level and Req/Rsp type.
 */
package a.autocode;

public class JBeanSaveInfo
{
	private String beanType;
	private String beanName;
	private String beanEntity;
	private int level;

	JBeanSaveInfo(String name, String entity)
	{
		this.beanName = name;
		this.beanEntity = entity;
	}

	public String getBeanName()
	{
		return beanName;
	}

	public void setBeanName(String beanName)
	{
		this.beanName = beanName;
	}

	public String getBeanEntity()
	{
		return beanEntity;
	}

	public void setBeanEntity(String beanEntity)
	{
		this.beanEntity = beanEntity;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public String getBeanType()
	{
		return beanType;
	}

	public void setBeanType(String beanType)
	{
		this.beanType = beanType;
	}
}
