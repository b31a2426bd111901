package a.autocode.database.maker;

/**
 * @apiNote  	sql脚本生成器
 */
public interface JITableSQLGenertor
{
	/**
	 * @apiNote  	create sql
	 */
	public String showCreateSql();
	
	/**
	 * @apiNote  	create comment
	 */
	public String showCommentSql();
	
	/**
	 * @apiNote  	create index
	 */
	public String showIndexSql();
	
	/**
	 * @apiNote  	更新字段说明
	 */
	public String showFieldUpdateSql();
}
