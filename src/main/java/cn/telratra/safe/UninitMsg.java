/*
 * A CollectMsg subclass whose string form is a fixed label.
 */
package cn.telratra.safe;

public class UninitMsg extends CollectMsg{

	@Override
	public String toString() {
		return "UninitMsg []";
	}
}
