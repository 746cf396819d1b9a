/*
 * Holds one location reading as three strings, with no parsing or checks on the values.
 */
package cn.telratra.safe;

public class LocateMsg extends CollectMsg {
	public String latitude;
	public String longitude;
	public String from;

	public LocateMsg(String longitude, String latitude, String from) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.from = from;
	}

}
