package cn.telratra.safe;

public class UsrMsg extends CollectMsg {

	public UsrMsg(String content) {
		super(content);
	}
}
