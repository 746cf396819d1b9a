package cn.telratra.safe;

public class InitMsg extends CollectMsg {

	@Override
	public String toString() {
		return "InitMsg []";
	}
}
