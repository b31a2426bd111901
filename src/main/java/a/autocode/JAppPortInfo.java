/*
 * Plain holder for five string properties of a port entry (portCode, portChName, portRemark,
 * portRef, refUrl), each exposed through a getter and setter that store and return the value
 * unchanged, with no validation, defaults or derived values.
 */
package a.autocode;

public class JAppPortInfo {
	private String portCode;
	private String portChName;
	private String portRemark;
	private String refUrl;
	private String portRef;

	public String getPortCode() {
		return portCode;
	}


	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}


	public String getPortChName() {
		return portChName;
	}


	public void setPortChName(String portChName) {
		this.portChName = portChName;
	}


	public String getPortRemark() {
		return portRemark;
	}


	public void setPortRemark(String portRemark) {
		this.portRemark = portRemark;
	}


	public String getPortRef() {
		return portRef;
	}


	public void setPortRef(String portRef) {
		this.portRef = portRef;
	}


	public String getRefUrl() {
		return refUrl;
	}


	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}



}
