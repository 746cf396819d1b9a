package cn.telratra.safe;

public class BatteryMsg extends CollectMsg {
	public String status;
	public String level;
	public String use;

	public BatteryMsg(String status, String level, String use) {
		super();
		this.status = status;
		this.level = level;
		this.use = use;
	}

	@Override
	public String toString() {
		return "BatteryMsg [status=" + status + ", level=" + level + ", use=" + use + "]";
	}
}
