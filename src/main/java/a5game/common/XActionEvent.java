package a5game.common;

/**
 * An action: the object it came from, an id, or both.
 */
public class XActionEvent {
	private Object source;
	/**
	 * This stays -1 when the event is built from a source alone.
	 */
	private int id = -1;

	public XActionEvent(Object source) {
		this.source = source;
	}

	public XActionEvent(int id) {
		this.id = id;
	}

	public XActionEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
}
