package cn.telratra.safe;

/**
 * A message queued for the collector thread; content carries the one text value a message has.
 */
public class CollectMsg {
	public String content;

	public CollectMsg() {
	}

	public CollectMsg(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [content=" + content + "]";
	}
}
