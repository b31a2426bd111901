/*
 * Holds the three extra settings (date, change and reference URL) that AppServiceMaker reads from
 * its config file on top of the base settings; the CMD_ constants are the key names parseCmd
 * matches.
 */
package a.autocode.app.maker;

import a.autocode.JBaseConfigInfo;

public class AppConfigInfo extends JBaseConfigInfo {
	
	public static String CMD_GDATE = "GDATE";
	public static String CMD_CHANGE = "CHANGE";
	public static String CMD_REFURL = "REFURL";
	
	private String gdate;
	private String change;
	private String refUrl;
	
	public String getGdate() {
		return gdate;
	}
	public void setGdate(String gdate) {
		this.gdate = gdate;
	}
	public String getChange() {
		return change;
	}
	public void setChange(String change) {
		this.change = change;
	}
	public String getRefUrl() {
		return refUrl;
	}
	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}
	
}
