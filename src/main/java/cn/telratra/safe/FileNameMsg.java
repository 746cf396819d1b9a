package cn.telratra.safe;

public class FileNameMsg extends CollectMsg {

	public FileNameMsg(String content) {
		super(content);
	}
}
