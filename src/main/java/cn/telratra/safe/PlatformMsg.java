/*
 * Carries a platform string in the inherited content field; toString never shows it.
 */
package cn.telratra.safe;

public class PlatformMsg extends CollectMsg {

	@Override
	public String toString() {
		return "PlatformMsg []";
	}

	public PlatformMsg(String content) {
		super();
		this.content = content;
	}
}
