/*
 * Pool task for one parsed log line, and init must run before run. run builds the key "." + action
 * + "." + event, finds the table model under it in ZLogGlobal's column map, builds the INSERT with
 * ZLogSqlBuilder and runs it through ZLogDBConnector. A missing model skips the record, and any
 * exception is printed.
 */
package z.log.parser.utils;

import java.util.Map;

import z.log.parser.ZLogGlobal;
import z.log.parser.ZLogTableConfigModel;
import z.log.parser.impl.ZLogUtils;

public class ZLogTaskV1 implements Runnable {
	
	private String 				logName;
	private long    			lineNum;
	private Map<String, String> logInfoMap;
	
	public void init(String logName__, long lineNum__, Map<String, String> logInfoMap__) {
		logName			= logName__;
		lineNum			= lineNum__;
		logInfoMap		= logInfoMap__;
	}

	@Override
	public void run() {
		try {
			ZLogUtils.log("run-task,id=%s", this.hashCode());
			ZLogGlobal logC = ZLogGlobal.getInstance();
			
			//1. 构建配置key
			String action = logInfoMap.get(ZLogGlobal.LOG_ACTION);
			String event  = logInfoMap.get(ZLogGlobal.LOG_EVENT);
			//日志对应表的配置从表配置文件中的key的组成规则
			String mapKey = "." + action + "." + event;
			
			//2. 获取表列映射配置
			ZLogTableConfigModel tabModel = logC.getColMap().get(mapKey);
			if(tabModel == null) {
				ZLogUtils.log("no config %s, no log added.",mapKey);
				return ;
			}
			
			//3. 构建sql
			String insSql = ZLogSqlBuilder.buildInsertSql(tabModel, logInfoMap);
			ZLogUtils.log("sql[%s]",insSql);
			//4. 插入数据库
			ZLogDBConnector conn = ZLogDBConnector.getInstance();
			conn.insertJnl(insSql, logC.getLogConfig());
			
			ZLogUtils.log("run-task-done,id=%s", this.hashCode());
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

}
