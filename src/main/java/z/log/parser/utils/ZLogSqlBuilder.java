/*
 * Builds an INSERT for one parsed log record as literal SQL text. It first writes a sequence
 * number, a creation time and state 0000 into dataMap, so those keys can be named as fixed
 * columns. Fixed columns read dataMap by column name, and mapped columns take parts of the
 * pipe-separated UserData field by position.
 */
package z.log.parser.utils;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import z.log.parser.ZLogGlobal;
import z.log.parser.ZLogTableConfigModel;
import z.log.parser.impl.ZLogUtils;

public class ZLogSqlBuilder {
	
	//同一毫秒内的流水号序号
	private static AtomicLong seq = new AtomicLong();
	
	public static String buildInsertSql(ZLogTableConfigModel tabC,Map<String,String> dataMap) {
		StringBuffer sqlBuff = new StringBuffer();
		
		// The sequence is epoch millis followed by six digits of one shared counter taken modulo
		// 1000000; millis M with counter 1000042 gives M followed by 000042.
		dataMap.put(ZLogGlobal.CLOG_SEQNO, new Date().getTime() + String.format("%06d", seq.incrementAndGet() % 1000000));
		dataMap.put(ZLogGlobal.CLOG_CREATE_TIME, ZLogUtils.formatDateToStr(new Date(), ZLogUtils.DATE_YHS));
		dataMap.put(ZLogGlobal.CLOG_STATE, "0000");
		
		sqlBuff.append("insert into ").append(tabC.getTable()).append(" ( ");
		StringBuffer dataBuff = new StringBuffer();
		//固定属性
		String[] fixCls = tabC.getFixColumns();
		if(fixCls !=null) {
			for(int i=0;i<fixCls.length;i++) {
				sqlBuff.append(fixCls[i]);
				// A missing key becomes SQL null without quotes; any present value is quoted.
				dataBuff.append(dataMap.get(fixCls[i]) == null ? "null" : "'" + quote(dataMap.get(fixCls[i])) + "'");
				if(i != fixCls.length-1) {
					sqlBuff.append(",");
					dataBuff.append(",");
				}
			}
		}
		//数据
		String[] mapCls = tabC.getMapColumns();
		if(mapCls !=null) {
			String mapStr = dataMap.get(ZLogGlobal.LOG_USERDATA);
			// The first and last characters are removed and limit -1 keeps trailing empty parts,
			// so "{a||}" gives a, empty, empty. Mapped column i takes part i, and more columns
			// than parts throws.
			mapStr = mapStr.substring(1,mapStr.length()-1);
			String[] userD = mapStr.split("\\|", -1);
			if(tabC.getFixColumns() != null) {
				sqlBuff.append(",");
				dataBuff.append(",");
			}
			for(int i=0;i<mapCls.length;i++) {
				sqlBuff.append(mapCls[i]);
				dataBuff.append("'").append(quote(userD[i])).append("'");
				if(i != mapCls.length-1) {
					sqlBuff.append(",");
					dataBuff.append(",");
				}
			}
		}
		
		
		sqlBuff.append(")").append(" values ( ").append(dataBuff.toString()).append(" )");
		return sqlBuff.toString();
	}
	
	//转义单引号，防止日志内容破坏sql
	private static String quote(String value) {
		// String.valueOf turns null into the text null before single quotes are doubled; it's
		// becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}
	
	public static void main(String[] args) {
	}

}
